@file:JvmName("LogTag")

package logging

/** The log tag of an object: its class's simple name. */
val Any.TAG: String
    get() = javaClass.simpleName

/** Java form: LogTag.of(object). */
fun of(obj: Any): String = obj.TAG

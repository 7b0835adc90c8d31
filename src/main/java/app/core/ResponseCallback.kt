package app.core

import android.util.Log
import com.android.volley.VolleyError
import com.telsaza.telsaza.utils.ServerHit

/**
 * Runs the handler with the answer of a server call; a failure is logged and reported to onError.
 */
class ResponseCallback<T>(private val handler: (T) -> Unit, private val onError: () -> Unit) : ServerHit.Callback<T> {
    constructor(handler: (T) -> Unit) : this(handler, {})

    override fun onResponse(result: T) = handler(result)

    override fun onFailure(error: VolleyError) {
        Log.e("ServerHit", error.toString())
        onError()
    }
}

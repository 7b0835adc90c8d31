package com.telsaza.telsaza.models

/**
 * The action shown at the right top of the toolbar, chosen by the remote config value
 * toolbar_option. SHARE shares the app; every other option opens its screen.
 */
enum class ToolbarOption(val value: String, private val activityClassName: String?) {
    NOTIFICATION("notification", "com.telsaza.telsaza.activities.NotificationActivity"),
    SHARE("share", null);

    fun getActivityClass(): Class<*> = Class.forName(activityClassName!!)

    companion object {
        /** Throws IllegalArgumentException for a value no option has. */
        @JvmStatic
        fun fromValue(value: String): ToolbarOption =
            values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("No ToolbarOption for $value")
    }
}

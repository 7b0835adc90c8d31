package com.telsaza.telsaza.models

import com.telsaza.telsaza.activities.NotificationActivity

/**
 * The action shown at the right top of the toolbar, chosen by the remote config value
 * toolbar_option. SHARE shares the app; every other option opens its screen.
 */
enum class ToolbarOption(val value: String, private val activityClass: Class<*>?) {
    NOTIFICATION("notification", NotificationActivity::class.java),
    SHARE("share", null);

    fun getActivityClass(): Class<*> = activityClass!!

    companion object {
        /** Throws IllegalArgumentException for a value no option has. */
        @JvmStatic
        fun fromValue(value: String): ToolbarOption =
            values().firstOrNull { it.value == value } ?: throw IllegalArgumentException("No ToolbarOption for $value")
    }
}

/*
 * Posts a system notification for each stored notification that is neither read nor existing. It
 * runs in GlobalScope on the main dispatcher and reads the database on the IO dispatcher. Each
 * model's id serves as both the notification id and the PendingIntent request code. After the
 * loop, the title of the last one posted is saved and broadcast.
 */
package com.telsaza.telsaza.helpers

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import app.core.PrefsManager
import com.telsaza.science.R
import com.telsaza.telsaza.AnalyticsApplication
import com.telsaza.telsaza.activities.NotificationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shows the stored notifications that are neither read nor already existing as system
 * notifications, oldest first (a tap opens the notification list). The newest one shown becomes
 * LAST_NOTIFICATION, and a "notification_callback" broadcast tells the open screens.
 */
object NotificationHelper {
    private const val CHANNEL_ID = "notifications"

    fun showNotifications(context: Context) {
        GlobalScope.launch(Dispatchers.Main) {
            // A null database or a null list returns without posting anything.
            val notifications = withContext(Dispatchers.IO) {
                AnalyticsApplication.database?.notificationDao()?.getAll()
            } ?: return@launch
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Notification channels exist only from API 26. Creating the channel again with the
            // same id does not add a second one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT))
            }
            var lastTitle: String? = null
            // asReversed walks the DAO list from its end, so the first element of getAll is posted
            // last and its title is the one saved.
            for (model in notifications.asReversed()) {
                if (model.isRead() || model.isExisting()) continue
                // The id as request code gives each notification its own PendingIntent instead of
                // one shared by all of them.
                val intent = PendingIntent.getActivity(context, model.getId(),
                        Intent(context, NotificationActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
                manager.notify(model.getId(), NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(android.R.drawable.stat_notify_chat)
                        .setContentTitle(model.getTitle())
                        .setContentIntent(intent)
                        .setAutoCancel(true)
                        .build())
                lastTitle = model.getTitle()
            }
            // Only when at least one notification was posted in this pass.
            if (lastTitle != null) {
                PrefsManager.getInstance(context).saveString("LAST_NOTIFICATION", lastTitle)
                context.sendBroadcast(Intent("notification_callback"))
            }
        }
    }
}

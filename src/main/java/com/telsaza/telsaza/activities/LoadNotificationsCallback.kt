/*
 * Parses an API response listing user notifications, stores each one in the local notification
 * database and keeps the newest notification time in preferences. It then asks the helper to show
 * notifications. The coroutine runs on the main dispatcher, but each database call runs on IO and
 * is awaited. Because of this, the lookup for a notification finishes before it is inserted or
 * updated, and the notifications are handled strictly in list order.
 */
package com.telsaza.telsaza.activities

import android.text.TextUtils
import android.util.Log
import app.callback.BaseActivity
import app.core.PrefsManager
import logging.TAG
import api.ApiCallback
import com.google.gson.Gson
import com.telsaza.telsaza.AnalyticsApplication
import com.telsaza.telsaza.helpers.NotificationHelper
import com.telsaza.telsaza.models.UserNotificationModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LoadNotificationsCallback(val activity: BaseActivity) : ApiCallback {
    override fun onSuccess(message: String) {
        GlobalScope.launch(Dispatchers.Main) {
            val notificationModel = Gson().fromJson<UserNotificationModel>(message, UserNotificationModel::class.java)
            val list = notificationModel.getNotifications()
            for (list1 in list) {
                val model = list1.getNotificationData().toNotificationModel()
                val notificationModelDao = AnalyticsApplication.database?.notificationDao()
                // Looks up the id so a new row is inserted only when none exists yet.
                val oldModel = async(Dispatchers.IO) { notificationModelDao?.getById(model.getId()) }.await()
                if (oldModel == null) {
                    async(Dispatchers.IO) { notificationModelDao?.insert(model) }.await()
                } else {
                    // A stored row that is not synced is left unchanged; a synced one is
                    // overwritten by the incoming data, which is marked as existing.
                    if (oldModel.isSynced()) {
                        model.setExisting(true)
                        Log.d(TAG, "Notification model already existed Old Model : " + oldModel)
                        Log.d(TAG, "Notification model already existed New Model : " + model)
                        async(Dispatchers.IO) { notificationModelDao?.update(model) }.await()
                    }
                }

                try {
                    val dateTime = model.getTime()
                    val pattern = "yyyy-MM-dd HH:mm:ss"
                    val sdf = SimpleDateFormat(pattern, Locale.getDefault())
                    // If parse returns null, the current time is used instead; text that cannot be
                    // parsed throws ParseException, which is caught below.
                    val notificationDate = sdf.parse(dateTime) ?: Date()
                    var oldDateTime = PrefsManager.getInstance(activity).prefs.getString("LAST_NOTIFICATION_TIME", null)
                    if (TextUtils.isEmpty(oldDateTime)) {
                        oldDateTime = "2010-07-03 19:54:29"
                    }
                    val oldDate = sdf.parse(oldDateTime) ?: Date()
                    // Keeps the stored time as a running maximum: with 10:00 stored, a
                    // notification at 12:00 saves 12:00, while one at 09:00 leaves it unchanged.
                    if (notificationDate.time.toLong() > oldDate.time.toLong()) {
                        PrefsManager.getInstance(activity).saveString("LAST_NOTIFICATION_TIME", dateTime)
                    }
                } catch (e: ParseException) {
                    // A bad time only skips the preference update, because the notification has
                    // already been written.
                    e.printStackTrace()
                }
            }
            // Runs once, after every notification in the list has been processed.
            NotificationHelper.showNotifications(activity.context)
        }
    }

    override fun onFailure(message: String) {}
}

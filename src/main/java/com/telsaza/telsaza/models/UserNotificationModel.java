/*
 * Wraps the server's notification list, where each entry keeps its data in notificationData.
 * toNotificationModel copies that data field by field into a new database row and marks it synced.
 * The server's strings are kept as they are, so the ids and the time stay text, and read and
 * existing keep their default false.
 */
package com.telsaza.telsaza.models;

import com.telsaza.telsaza.models.db.NotificationModel;

import java.util.List;

/**
 * The server's answer to the user's notification list (ApiUrls.notificationUrl).
 */
public class UserNotificationModel {
    private List<UserNotification> notifications;

    public List<UserNotification> getNotifications() {
        return notifications;
    }

    public static class UserNotification {
        private NotificationData notificationData;

        public NotificationData getNotificationData() {
            return notificationData;
        }
    }

    public static class NotificationData {
        private int id;
        private String title;
        private String type;
        private String questionId;
        private String categoryId;
        private String postId;
        private String time;
        private String url;

        /** The notification as stored; it came from the server, so it is synced. */
        public NotificationModel toNotificationModel() {
            NotificationModel model = new NotificationModel();
            // The server's id becomes the primary key, so NotificationDao.insert, which uses
            // REPLACE, overwrites any stored row with the same id, including its read flag.
            model.setId(id);
            model.setTitle(title);
            model.setType(type);
            model.setQuestionId(questionId);
            model.setCategoryId(categoryId);
            model.setPostId(postId);
            model.setTime(time);
            model.setUrl(url);
            model.setSynced(true);
            return model;
        }
    }
}

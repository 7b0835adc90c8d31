package com.telsaza.telsaza.models.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The app database "telsaza-db": stored push notifications and the user's recordings. Version 2
 * added NotificationModel.url (AnalyticsApplication registers the migration).
 */
@Database(entities = {NotificationModel.class, UserRecordings.class}, version = 2, exportSchema = false)
public abstract class TelsazaDb extends RoomDatabase {

    public abstract NotificationDao notificationDao();

    public abstract UserRecordingsDao userRecordingsDao();
}

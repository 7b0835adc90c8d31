/*
 * Reads and writes stored notifications through Room. getAll and fetchAll run the same query,
 * newest first by the time text. getById returns one row by its key. insert replaces any row with
 * the same id, and update rewrites a row that already exists.
 */
package com.telsaza.telsaza.models.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface NotificationDao {

    @Query("SELECT * FROM NotificationModel ORDER BY time DESC")
    List<NotificationModel> getAll();

    @Query("SELECT * FROM NotificationModel ORDER BY time DESC")
    List<NotificationModel> fetchAll();

    @Query("SELECT * FROM NotificationModel WHERE id = :id")
    NotificationModel getById(int id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NotificationModel notification);

    @Update
    void update(NotificationModel notification);
}

/*
 * Lists recordings newest first by createdAt, inserts one and returns its new row id, and deletes
 * one matched by its primary key.
 */
package com.telsaza.telsaza.models.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserRecordingsDao {

    @Query("SELECT * FROM UserRecordings ORDER BY createdAt DESC")
    List<UserRecordings> getAll();

    @Insert
    long insert(UserRecordings recording);

    @Delete
    void delete(UserRecordings recording);
}

/*
 * A Room entity for one recording the user made. It holds a key that Room generates on insert, the
 * conversation's audio link and title, the path of the recorded file, and a creation time.
 * UserRecordingsDao sorts by the creation time, newest first. The class is Serializable, so a row
 * can be put into an intent or a bundle.
 */
package com.telsaza.telsaza.models.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/**
 * A conversation recording the user made: the conversation's title and audio, and the recorded file.
 */
@Entity
public class UserRecordings implements Serializable {

    /**
     * Leave the id at 0 before insert so that Room assigns the next key; UserRecordingsDao.insert
     * returns the id it assigned.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String audioUrl;
    private String title;
    private String filePath;
    private long createdAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }
}

package com.telsaza.telsaza.models.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A conversation recording the user made: the post it belongs to, its title and the audio file.
 */
@Entity
public class UserRecordings {

    @PrimaryKey(autoGenerate = true)
    private int id;
    private int postId;
    private String title;
    private String filePath;
    private long createdAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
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

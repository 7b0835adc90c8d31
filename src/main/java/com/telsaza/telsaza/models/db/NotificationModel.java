/*
 * A Room entity for one notification, keyed by the server's id with no generated key, so the id
 * must be set before the row is inserted. Besides the server's text fields, it keeps three local
 * flags (read, synced and existing), all false on a new object. toString prints the id, title,
 * type, time and the three flags.
 */
package com.telsaza.telsaza.models.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored push notification. type: "1" question, "2" category, "3" post, "4" topics; the ids are
 * numeric strings; time is "yyyy-MM-dd HH:mm:ss".
 */
@Entity
public class NotificationModel {

    @PrimaryKey
    private int id;
    private String title;
    private String type;
    private String questionId;
    private String categoryId;
    private String postId;
    /**
     * NotificationDao sorts this as text. The fixed-width, zero-padded form runs from the year
     * down to the second, so text order and time order agree.
     */
    private String time;
    private String url;
    private boolean read;
    private boolean synced;
    private boolean existing;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isExisting() {
        return existing;
    }

    public void setExisting(boolean existing) {
        this.existing = existing;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out questionId, categoryId, postId and url, so this text names neither the target
        // nor the link.
        return "NotificationModel{id=" + id + ", title=" + title + ", type=" + type + ", time=" + time
                + ", read=" + read + ", synced=" + synced + ", existing=" + existing + "}";
    }
}

/*
 * Holds one comment as read-only data: its id, its text, its author's name, id and picture URL.
 */
package com.telsaza.telsaza.models;

/** A comment on an answer. */
public class CommentModel {
    private int id;
    private String content;
    private String authorName;
    private int authorId;
    private String profilePicUrl;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }
}

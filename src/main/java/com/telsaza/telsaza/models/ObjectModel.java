package com.telsaza.telsaza.models;

import java.util.List;

/**
 * A question or an answer. The poster's name, date and picture are read under two names each
 * (the list row and the question page fill the same views). An answer's comments hang on its id.
 */
public class ObjectModel {
    private Integer id;
    private int userId;
    private String authorName;
    private String authorImage;
    private String date;
    private String content;
    private List<Topic> topics;
    private List<ObjectModel> answers;

    public Integer getId() {
        return id;
    }

    public int getAnswerId() {
        return id;
    }

    public Integer getTypeId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getPosterName() {
        return authorName;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public String getProfilePicLink() {
        return authorImage;
    }

    public String getDate() {
        return date;
    }

    public String getPostDate() {
        return date;
    }

    public String getContent() {
        return content;
    }

    public List<Topic> getTopics() {
        return topics;
    }

    public List<ObjectModel> getAnswers() {
        return answers;
    }
}

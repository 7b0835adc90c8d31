package com.telsaza.telsaza.models;

import java.io.Serializable;

/**
 * A post listed beside the others of its category; post id -1 stands for the category itself.
 */
public class SiblingPostModel implements Serializable {
    private int postId;
    private String title;
    private String text;

    public int getPostId() {
        return postId;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}

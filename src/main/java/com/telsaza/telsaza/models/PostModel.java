package com.telsaza.telsaza.models;

import java.io.Serializable;
import java.util.List;

/**
 * A category's post record: its category, title, conversations and the posts beside it.
 */
public class PostModel implements Serializable {
    private int categoryId;
    private String title;
    private List<ConversationInfo> conversations;
    private List<SiblingPostModel> siblings;

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public List<ConversationInfo> getConversations() {
        return conversations;
    }

    public List<SiblingPostModel> getSiblings() {
        return siblings;
    }
}

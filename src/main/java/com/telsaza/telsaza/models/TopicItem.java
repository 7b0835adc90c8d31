package com.telsaza.telsaza.models;

/** A topic the user can subscribe to, with whether the user is subscribed. */
public class TopicItem {
    private int id;
    private String name;
    private boolean subscribed;

    public String getName() {
        return name;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }
}

package com.telsaza.telsaza.models;

/** A topic a question is filed under. */
public class Topic {
    private String name;

    public String getName() {
        return name;
    }
}

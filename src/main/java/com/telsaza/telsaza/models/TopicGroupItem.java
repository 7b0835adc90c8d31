/*
 * Pairs a group name with the topic items listed under it; nothing here sets either field.
 */
package com.telsaza.telsaza.models;

import java.util.List;

/** A named group of topics. */
public class TopicGroupItem {
    private String name;
    private List<TopicItem> items;

    public String getName() {
        return name;
    }

    public List<TopicItem> getItems() {
        return items;
    }
}

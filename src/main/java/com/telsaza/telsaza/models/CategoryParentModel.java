package com.telsaza.telsaza.models;

import java.util.List;

/**
 * A home group: its name and its links, read with Gson from the categories answer.
 */
public class CategoryParentModel {
    private String name;
    private List<CategoryChildModel> children;

    public String getName() {
        return name;
    }

    public List<CategoryChildModel> getChildren() {
        return children;
    }
}

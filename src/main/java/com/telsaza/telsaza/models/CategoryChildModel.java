package com.telsaza.telsaza.models;

/**
 * A link of a home group: a category id, or id -1 with a link (premium, question_list,
 * create_question or a URL).
 */
public class CategoryChildModel {
    private String name;
    private String title;
    private Integer id;
    private String link;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Integer getId() {
        return id;
    }

    public String getLink() {
        return link;
    }
}

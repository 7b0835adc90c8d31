package com.telsaza.telsaza.others;

/** One search hit: a question's id and its title. */
public class SearchResultItem {
    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}

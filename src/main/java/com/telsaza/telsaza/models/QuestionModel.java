package com.telsaza.telsaza.models;

import java.util.List;

/** One page of questions; meta.next is the next page's path under the API base, null on the last. */
public class QuestionModel {
    private List<ObjectModel> objects;
    private Meta meta;

    public List<ObjectModel> getObjects() {
        return objects;
    }

    public Meta getMeta() {
        return meta;
    }

    public static class Meta {
        private String next;
        private int total;
        private int limit;

        public String getNext() {
            return next;
        }

        public int getTotal() {
            return total;
        }

        public int getLimit() {
            return limit;
        }
    }
}

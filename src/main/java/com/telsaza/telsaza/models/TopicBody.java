package com.telsaza.telsaza.models;

import java.util.List;

/** The topics sent to the server with their subscribed state: {"topics": [...]}. */
public class TopicBody {
    private List<TopicItem> topics;
}

package com.telsaza.telsaza.models;

import java.io.Serializable;
import java.util.List;

/**
 * The people who speak in a conversation.
 */
public class Chats implements Serializable {
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }
}

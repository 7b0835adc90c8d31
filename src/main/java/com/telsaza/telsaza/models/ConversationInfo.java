package com.telsaza.telsaza.models;

import java.io.Serializable;

/**
 * One conversation of a post: its text, the audio of the whole conversation and its people.
 */
public class ConversationInfo implements Serializable {
    private String text;
    private String audioUrl;
    private Chats chats;

    public String getText() {
        return text;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public Chats getChats() {
        return chats;
    }
}

package com.telsaza.telsaza.models;

import java.io.Serializable;

/**
 * A person of a conversation and the audio of their lines.
 */
public class User implements Serializable {
    private int id;
    private String name;
    private String audioUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}

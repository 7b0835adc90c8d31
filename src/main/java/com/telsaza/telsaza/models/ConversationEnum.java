package com.telsaza.telsaza.models;

/**
 * How a conversation was opened: from a post's record button, its play button, or the list of the
 * user's recordings.
 */
public enum ConversationEnum {
    FROM_RECORD_BUTTON_ON_POST,
    FROM_PLAY_BUTTON_ON_POST,
    FROM_RECORDING_LIST
}

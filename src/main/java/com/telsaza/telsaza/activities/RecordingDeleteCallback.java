package com.telsaza.telsaza.activities;

import com.telsaza.telsaza.AnalyticsApplication;
import com.telsaza.telsaza.models.db.UserRecordings;

import java.io.File;

import app.core.DialogHelper;

/**
 * The answer to "delete this recording?": yes deletes its row and its file, then lists the
 * recordings again; no keeps it.
 */
public final class RecordingDeleteCallback implements DialogHelper.ConfirmCallback {
    public final UserRecordings recording;
    public final RecordedConversationsActivity activity;

    public RecordingDeleteCallback(UserRecordings recording, RecordedConversationsActivity activity) {
        this.recording = recording;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        new Thread(() -> {
            AnalyticsApplication.database.userRecordingsDao().delete(recording);
            new File(recording.getFilePath()).delete();
            activity.runOnUiThread(activity::displaySiblings);
        }).start();
    }

    @Override
    public void onCancel() {
    }
}

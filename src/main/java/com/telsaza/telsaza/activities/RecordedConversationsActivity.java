/*
 * Lists the recordings kept in the app database, one inflated row per recording, in the order the
 * DAO returns them. onCreate reuses the post-list layout with its own heading and calls
 * displaySiblings, which reads the rows on a worker thread and builds the views on the UI thread.
 * A tap opens ConversationActivity with the recording, and a long press hands it to
 * RecordingDeleteLongClickListener. RecordingDeleteCallback calls displaySiblings again after a
 * delete, so the method rebuilds the whole list each time it runs.
 */
package com.telsaza.telsaza.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaza.science.R;
import com.telsaza.telsaza.AnalyticsApplication;
import com.telsaza.telsaza.models.ConversationEnum;
import com.telsaza.telsaza.models.db.UserRecordings;

import java.util.List;

import app.callback.BaseActivity;
import app.callback.RecordingDeleteLongClickListener;

/**
 * The user's recordings, newest first: a tap plays one over its conversation, a long press offers
 * to delete it.
 */
public class RecordedConversationsActivity extends BaseActivity {
    public Activity activity;
    public LinearLayout recordingsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sibling_conversations_posts);
        activity = this;
        ((TextView) findViewById(R.id.txtPostHeading)).setText(getString(R.string.my_recordings));
        recordingsLayout = findViewById(R.id.llSiblingPost);
        displaySiblings();
    }

    /** Reads the recordings off the main thread and lists them. */
    public void displaySiblings() {
        new Thread(() -> {
            // The database read runs on this worker thread; views are touched only inside
            // runOnUiThread below.
            List<UserRecordings> recordings = AnalyticsApplication.database.userRecordingsDao().getAll();
            runOnUiThread(() -> {
                // Clearing first keeps a reload after a delete from appending a second copy of
                // every row.
                recordingsLayout.removeAllViews();
                for (UserRecordings recording : recordings) {
                    View row = getLayoutInflater().inflate(R.layout.sibling_list_item_recording, recordingsLayout, false);
                    ((TextView) row.findViewById(R.id.item_text)).setText(recording.getTitle());
                    ((ImageView) row.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_play);
                    // The recording travels as an Intent extra, so putExtra accepts it only
                    // because UserRecordings is Parcelable or Serializable; the enum tells
                    // ConversationActivity it came from this list.
                    row.setOnClickListener(v -> startActivity(new Intent(this, ConversationActivity.class)
                            .putExtra("ConversationEnum", ConversationEnum.FROM_RECORDING_LIST)
                            .putExtra("recording", recording)));
                    row.setOnLongClickListener(new RecordingDeleteLongClickListener(this, recording));
                    recordingsLayout.addView(row);
                }
            });
        }).start();
    }
}

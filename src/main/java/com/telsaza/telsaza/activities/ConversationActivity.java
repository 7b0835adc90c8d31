/*
 * Plays one conversation's audio and records the user over it. onCreate reads which source opened
 * the screen, fills the title and one row per person, then downloads each person's audio and the
 * conversation audio on a background thread before preparing the players on the main thread.
 * Listener classes handle playback, recording and person selection by reading and writing this
 * activity's public fields, such as isPlaying, readyToRecord, recorder and selectedUserId. A
 * missing or unplayable audio file only sets hasMediaIssue. onDestroy discards an unfinished
 * recording and releases both players.
 */
package com.telsaza.telsaza.activities;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telsaza.science.R;
import com.telsaza.telsaza.AnalyticsApplication;
import com.telsaza.telsaza.helpers.AudioFilesHelper;
import com.telsaza.telsaza.models.Chats;
import com.telsaza.telsaza.models.ConversationEnum;
import com.telsaza.telsaza.models.ConversationInfo;
import com.telsaza.telsaza.models.PostModel;
import com.telsaza.telsaza.models.User;
import com.telsaza.telsaza.models.db.UserRecordings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.callback.ActionClickListener;
import app.callback.BaseActivity;
import app.callback.ConversationCompletionListener;
import app.callback.ConversationOrOtpClickListener;
import app.callback.ConversationPreparedListener;
import app.callback.PlaybackOrPolicyClickListener;
import app.callback.SeekBarUpdater;
import permissions.PermissionRequester;

/**
 * One conversation: its people (a tap selects one), the play/pause control with its progress bar,
 * and the record control. Opened from a post (extras "postModel", "index") or from the user's
 * recordings (extra "recording", played together with the conversation); "ConversationEnum" says which.
 */
public class ConversationActivity extends BaseActivity {
    public static final String TAG = "ConversationActivity";

    /**
     * Set when the conversation audio is missing or a player fails to set up.
     */
    public boolean hasMediaIssue;
    /**
     * Receives permission results through onRequestPermissionsResult.
     */
    public final PermissionRequester permissionRequester = new PermissionRequester();
    /**
     * Both thisActivity and context point to this activity once onCreate has run.
     */
    public ConversationActivity thisActivity;
    public Context context;
    // -1: nobody selected
    public int selectedUserId = -1;
    public boolean selectPromptShown;
    /**
     * Set only for a conversation opened from a post; for a recording it stays null, which leaves
     * the people list empty.
     */
    public Chats chats;
    public LinearLayout usersLayout;
    public ConversationEnum conversationType;
    // true: the next record tap starts the countdown, false: it stops the recording
    public boolean readyToRecord = true;
    /**
     * Non-null only while a recording runs; onDestroy relies on this to decide whether to discard
     * one.
     */
    public MediaRecorder recorder;
    public File recordingFile;
    public TextView recordLabel;
    public ImageView recordIcon;
    public ImageView playPauseIcon;
    public boolean isPlaying;
    public ProgressBar progressBar;
    public MediaPlayer mediaPlayer;
    /**
     * Plays the user's saved recording alongside mediaPlayer; it is created only when the screen
     * is opened from the recordings list.
     */
    public MediaPlayer recordingPlayer;
    public String title;
    public String audioUrl;
    /**
     * Set only when opened from the recordings list.
     */
    public UserRecordings recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        thisActivity = this;
        context = this;
        Bundle extras = getIntent().getExtras();
        // A missing extra makes conversationType null, which takes the post branch below.
        conversationType = (ConversationEnum) extras.getSerializable("ConversationEnum");
        if (conversationType == ConversationEnum.FROM_RECORDING_LIST) {
            recording = (UserRecordings) extras.getSerializable("recording");
            title = recording.getTitle();
            audioUrl = recording.getAudioUrl();
        } else {
            PostModel postModel = (PostModel) extras.getSerializable("postModel");
            // index picks the conversation from the post's list and must be within it.
            ConversationInfo conversation = postModel.getConversations().get(extras.getInt("index"));
            title = conversation.getText();
            audioUrl = conversation.getAudioUrl();
            chats = conversation.getChats();
        }
        ((TextView) findViewById(R.id.tvConversationText)).setText(title);
        usersLayout = findViewById(R.id.llUsers);
        playPauseIcon = findViewById(R.id.ivPlayPause);
        progressBar = findViewById(R.id.pbPlayback);
        recordIcon = findViewById(R.id.ivRecordIcon);
        recordLabel = findViewById(R.id.tvRecordLabel);
        // Both listener classes take a kind number; 0 is the one used for this screen's controls.
        playPauseIcon.setOnClickListener(new PlaybackOrPolicyClickListener(this, 0));
        findViewById(R.id.llRecord).setOnClickListener(new ActionClickListener(this, 0));

        // A recording has no chats, so no person rows are built; a null user list counts as empty
        // too.
        List<User> users = chats == null || chats.getUsers() == null ? new ArrayList<>() : chats.getUsers();
        for (int i = 0; i < users.size(); i++) {
            TextView row = (TextView) getLayoutInflater().inflate(R.layout.conversation_user_item, usersLayout, false);
            row.setText(users.get(i).getName());
            // The listener gets the list, the index and the row itself, so a tap can mark that row
            // through highlightSelectedUser.
            row.setOnClickListener(new ConversationOrOtpClickListener(this, users, i, row));
            usersLayout.addView(row);
        }
        // The people's audio and the conversation's audio are downloaded first; the players are
        // prepared on the main thread once they are there.
        new Thread(() -> {
            AudioFilesHelper files = new AudioFilesHelper();
            for (User user : users) {
                // Only files not already downloaded are fetched; the people's files are not handed
                // to any player here.
                if (files.getDownloadedFile(user.getAudioUrl()) == null) {
                    files.download(user.getAudioUrl());
                }
            }
            File audio = files.getDownloadedFile(audioUrl);
            // A cached copy is used as is. With a null audioUrl nothing is downloaded and file
            // stays null, which preparePlayers reports as a media issue.
            File file = audio != null || audioUrl == null ? audio : files.download(audioUrl);
            // The players are set up on the main thread because preparePlayers also touches views
            // such as progressBar and playPauseIcon.
            runOnUiThread(() -> preparePlayers(file));
        }).start();
    }

    private void preparePlayers(File audio) {
        // The download can finish after the screen is closed; players made then would never be
        // released, because onDestroy has already run.
        if (isDestroyed()) {
            return;
        }
        if (audio == null) {
            hasMediaIssue = true;
            return;
        }
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(audio.getPath());
            // A synchronous prepare of a local file, so getDuration below returns the real length.
            player.prepare();
            player.setOnCompletionListener(new ConversationCompletionListener(this));
            // The bar's range is the audio length in milliseconds, so progress values are playback
            // positions.
            progressBar.setMax(player.getDuration());
            mediaPlayer = player;
            // From a post, playback waits for the play control; only the recordings path starts by
            // itself.
            if (conversationType == ConversationEnum.FROM_RECORDING_LIST) {
                // The recording starts once prepared, together with the conversation.
                recordingPlayer = new MediaPlayer();
                recordingPlayer.setDataSource(recording.getFilePath());
                recordingPlayer.setOnPreparedListener(new ConversationPreparedListener(this));
                // The recording prepares in the background and ConversationPreparedListener is
                // called when it is ready, while the conversation starts right away.
                recordingPlayer.prepareAsync();
                mediaPlayer.start();
                isPlaying = true;
                playPauseIcon.setImageResource(R.drawable.ic_pause);
                // SeekBarUpdater first runs 100 ms after playback starts.
                new Handler().postDelayed(new SeekBarUpdater(this), 100L);
            }
        } catch (Exception e) {
            Log.e(TAG, "preparePlayers", e);
            // Any failure, such as a bad path or an unsupported format, marks a media issue; a
            // mediaPlayer assigned before the failure is kept.
            hasMediaIssue = true;
        }
    }

    /** Marks view as the selected person of layout. */
    public void highlightSelectedUser(LinearLayout layout, View view) {
        // Only view ends up selected and coloured; a view that is not in layout leaves every child
        // cleared.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            child.setSelected(child == view);
            child.setBackgroundColor(child == view ? ContextCompat.getColor(this, R.color.conversation_selected) : Color.TRANSPARENT);
        }
    }

    /** Stops the recorder; the recording is kept in the user's recordings unless discard. */
    public void stopRecording(boolean discard) {
        // Requires a running recorder; onDestroy checks recorder != null before calling.
        recorder.stop();
        recorder.release();
        // Cleared so later checks see that no recording is in progress.
        recorder = null;
        if (discard) {
            recordingFile.delete();
            return;
        }
        // The saved row ties the recording file to the conversation's title and audio URL, so it
        // can be played back with that conversation later.
        UserRecordings row = new UserRecordings();
        row.setTitle(title);
        row.setAudioUrl(audioUrl);
        row.setFilePath(recordingFile.getPath());
        // Creation time in milliseconds since the epoch.
        row.setCreatedAt(System.currentTimeMillis());
        // The database insert runs off the main thread, and nothing waits for it.
        new Thread(() -> AnalyticsApplication.database.userRecordingsDao().insert(row)).start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the framework call so permissionRequester can act on the result.
        permissionRequester.handleResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        if (recorder != null) {
            // An unfinished recording is stopped and its file deleted rather than saved.
            stopRecording(true);
        }
        // Cleared before the players are released, so code still reading isPlaying sees playback
        // as stopped.
        isPlaying = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (recordingPlayer != null) {
            recordingPlayer.release();
        }
        super.onDestroy();
    }
}

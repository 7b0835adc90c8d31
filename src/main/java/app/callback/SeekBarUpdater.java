/*
 * Moves the conversation screen's progress bar to the media player's current position, and
 * reschedules itself every 100 ms while playback runs.
 */
package app.callback;

import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.telsaza.telsaza.activities.ConversationActivity;

import logging.LogTag;

public final class SeekBarUpdater implements Runnable {
    public final ConversationActivity activity;

    @Override
    public final void run() {
        if (activity.isPlaying) {
            MediaPlayer mediaPlayer = activity.mediaPlayer;
            if (mediaPlayer != null) {
                ProgressBar progressBar = activity.progressBar;
                // A missing bar only skips the update; logging and rescheduling still happen.
                if (progressBar != null) {
                    //update seekbar.
                    progressBar.setProgress(mediaPlayer.getCurrentPosition());
                }
                String tag = LogTag.of(this);
                MediaPlayer mediaPlayer2 = activity.mediaPlayer;
                Log.d(tag, "updateSeekBar: seekBar.setProgress(mPlayer.getCurrentPosition()): "
                        + (mediaPlayer2 == null ? null : Integer.valueOf(mediaPlayer2.getCurrentPosition())));
                // Update again while playback goes on
                new Handler().postDelayed(new SeekBarUpdater(activity), 100L);
            }
        }
    }

    public SeekBarUpdater(final ConversationActivity activity) {
        this.activity = activity;
    }
}

/*
 * Starts a ConversationActivity's recording player once a MediaPlayer reports it is prepared.
 */
package app.callback;

import android.media.MediaPlayer;

import com.telsaza.telsaza.activities.ConversationActivity;

public final class ConversationPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ConversationActivity activity;

    public ConversationPreparedListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // This starts the activity's recordingPlayer field, not the mediaPlayer argument; if the
        // field is null, nothing starts.
        MediaPlayer mediaPlayer2 = activity.recordingPlayer;
        if (mediaPlayer2 != null) {
            mediaPlayer2.start();
        }
    }
}

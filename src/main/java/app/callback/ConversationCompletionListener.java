/*
 * Resets a ConversationActivity's playback controls when a MediaPlayer finishes, then offers
 * follow-up actions in an overlay for some conversation types. The activity is shared mutable
 * state. This listener writes its isPlaying flag, play/pause icon and progress bar, which are the
 * same fields the playback toggle in PlaybackOrPolicyClickListener reads. When the conversation
 * came from the recording list, the parallel recording player is paused so both tracks stop
 * together. For post-playback and recording-list conversations it then builds a non-cancelable
 * dialog whose cross, back, replay and record icons each get a listener sharing one
 * DialogCallbacks, and shows it only while the activity is still alive.
 */
package app.callback;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import callback.DialogCallbacks;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;
import com.telsaza.telsaza.models.ConversationEnum;
import app.core.BackClickListener;
import app.core.DismissClickListener;
import app.editor.ReplayClickListener;

public final class ConversationCompletionListener implements MediaPlayer.OnCompletionListener {
    /**
     * All state changes go to this activity's fields, never to the MediaPlayer passed into
     * onCompletion.
     */
    public final ConversationActivity activity;

    public ConversationCompletionListener(ConversationActivity conversationActivity) {
        activity = conversationActivity;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The icon and progress bar may each be null, so each is guarded on its own; the isPlaying
        // flag is cleared either way.
        ImageView imageView = activity.playPauseIcon;
        if (imageView != null) {
            imageView.setImageResource(R.drawable.ic_play);
        }
        // Clearing the flag makes the next play/pause tap take the start branch in
        // PlaybackOrPolicyClickListener instead of pausing a stopped player.
        activity.isPlaying = false;
        ProgressBar progressBar = activity.progressBar;
        if (progressBar != null) {
            // Resetting to 0 matters for recording-list playback: the toggle seeks the recording
            // player to this progress value, so the next start begins at the start of the
            // recording.
            progressBar.setProgress(0);
        }
        ConversationEnum conversationEnum = activity.conversationType;
        ConversationEnum conversationEnum2 = ConversationEnum.FROM_RECORDING_LIST;
        // Only recording-list conversations have a second player to stop, and it may still be
        // running when this one completes.
        if (conversationEnum == conversationEnum2) {
            MediaPlayer mediaPlayer2 = activity.recordingPlayer;
            if (mediaPlayer2 != null) {
                Boolean isPlaying = mediaPlayer2.isPlaying();
                if (isPlaying.booleanValue() && (mediaPlayer2 = activity.recordingPlayer) != null) {
                    mediaPlayer2.pause();
                }
            }
        }
        ConversationEnum conversationEnum1 = activity.conversationType;
        // Post-playback and recording-list conversations both get the follow-up dialog; any other
        // conversation type ends here with only the controls reset.
        if (conversationEnum1 == ConversationEnum.FROM_PLAY_BUTTON_ON_POST || conversationEnum1 == conversationEnum2) {
            // One DialogCallbacks instance is shared by all four button listeners, and each
            // listener also receives the dialog.
            DialogCallbacks dialogCallbacks = new DialogCallbacks(activity);
            Dialog dialog = new Dialog(activity);
            // Window features must be requested before setContentView, so this call has to stay
            // ahead of the layout line.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog is not cancelable, back presses and outside taps do not close it,
            // and the user must pick one of the icons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_overlay);
            ((ImageView) dialog.findViewById(R.id.ivCross)).setOnClickListener(new DismissClickListener(dialog, dialogCallbacks));
            ((ImageView) dialog.findViewById(R.id.ivBack)).setOnClickListener(new BackClickListener(dialog, dialogCallbacks));
            ((ImageView) dialog.findViewById(R.id.ivReplay)).setOnClickListener(new ReplayClickListener(dialog, dialogCallbacks, 1));
            ((ImageView) dialog.findViewById(R.id.ivRecord)).setOnClickListener(new ReplayClickListener(dialog, dialogCallbacks, 2));
            // Showing a dialog on an activity that is destroyed or finishing can fail because its
            // window is gone. Both states return early, and any exception from show is only
            // logged, so the completion callback does not crash.
            try {
                if (activity.isDestroyed()) {
                    return;
                }
                if (activity.isFinishing()) {
                    return;
                }
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

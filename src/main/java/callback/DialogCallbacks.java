package callback;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;

/**
 * What the end-of-playback overlay's icons do on the conversation screen: leave it, play the
 * conversation again from the start, or record.
 */
public final class DialogCallbacks {
    public final ConversationActivity activity;

    public DialogCallbacks(ConversationActivity activity) {
        this.activity = activity;
    }

    public void back() {
        activity.finish();
    }

    /** Rewinds the player and the bar, then plays as the play control does. */
    public void replay() {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.seekTo(0);
        }
        activity.progressBar.setProgress(0);
        activity.playPauseIcon.performClick();
    }

    /** Does what a tap on the record control does. */
    public void record() {
        activity.findViewById(R.id.llRecord).performClick();
    }
}

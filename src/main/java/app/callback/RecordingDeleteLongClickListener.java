/*
 * On a long press of a recording, asks for confirmation with the delete prompt and yes/no labels.
 * A RecordingDeleteCallback, built from the recording and the activity, is passed to run on the
 * answer.
 */
package app.callback;

import android.view.View;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.RecordedConversationsActivity;
import com.telsaza.telsaza.activities.RecordingDeleteCallback;
import com.telsaza.telsaza.models.db.UserRecordings;

import app.core.DialogHelper;

public final class RecordingDeleteLongClickListener implements View.OnLongClickListener {

    public final RecordedConversationsActivity activity;
    public final UserRecordings recordings;

    public RecordingDeleteLongClickListener(RecordedConversationsActivity activity, UserRecordings recordings) {

        this.activity = activity;
        this.recordings = recordings;
    }

    @Override
    public final boolean onLongClick(View view) {

        RecordedConversationsActivity activity = this.activity;
        UserRecordings recorders = this.recordings;
        // The dialog is tied to the screen's own activity field, while the strings come from the
        // screen itself.
        DialogHelper.showConfirmDialog(activity.activity, activity.getString(R.string.delete_recording), activity.getString(R.string.yes), activity.getString(R.string.no),
                new RecordingDeleteCallback(recorders, activity));
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

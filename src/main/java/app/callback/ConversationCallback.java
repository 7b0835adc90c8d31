/*
 * Runs when the permission result arrives and toggles recording on the conversation screen. With
 * no person selected, the first grant only prompts; the next grant preselects the first person of
 * the chat. When a post recording targets a person whose audio is not downloaded, it shows a
 * warning. Each grant then either shows a countdown dialog that starts recording, or stops
 * recording and resets the record button. It then flips readyToRecord so the next grant does the
 * other. A denied permission changes nothing.
 */
package app.callback;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;
import com.telsaza.telsaza.helpers.AudioFilesHelper;
import com.telsaza.telsaza.models.Chats;
import com.telsaza.telsaza.models.ConversationEnum;
import com.telsaza.telsaza.models.User;

import java.util.List;

import app.core.RecordCountdown;
import permissions.PermissionCallback;
import recorder.StartRecordingListener;

public final class ConversationCallback implements PermissionCallback {
    public final ConversationActivity activity;

    @Override
    public final void onDenied() {
    }

    @Override
    public final void onGranted() {
        List<User> users = null;
        // -1 marks that no person is selected.
        if (activity.selectedUserId == -1) {
            // The first attempt without a selection only shows the prompt and returns, leaving
            // readyToRecord unchanged; a second attempt falls through to automatic selection.
            if (!activity.selectPromptShown) {
                Toast.makeText(activity.context, activity.getString(R.string.select_person), Toast.LENGTH_SHORT)
                        .show();
                activity.selectPromptShown = true;
                return;
            } else {
                Chats chats2 = activity.chats;
                // A missing or empty user list stops here with a not-found toast, and no recording
                // starts.
                if (chats2 == null || chats2.getUsers() == null) {
                    Toast.makeText(activity.context, activity.getString(R.string.recordings_not_found), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if ((activity.chats.getUsers()).size() <= 0) {
                    Toast.makeText(activity.context, activity.getString(R.string.recordings_not_found), Toast.LENGTH_SHORT)
                            .show();
                    return;
                } else {
                    // Preselect the first person of the conversation
                    Chats chats3 = activity.chats;
                    activity.selectedUserId = (chats3.getUsers()).get(0).getId();
                    LinearLayout linearLayout = activity.usersLayout;
                    // Highlighting needs the users layout; without it the id is still set and only
                    // the visual selection is skipped.
                    if (linearLayout != null)
                        activity.highlightSelectedUser(linearLayout, linearLayout.getChildAt(0));
                }
            }
        }
        Chats chats4 = activity.chats;
        if ((chats4 == null ? null : chats4.getUsers()) != null) {
            if ((activity.chats.getUsers()).size() > 0) {
                Chats chats5 = activity.chats;
                if (chats5 != null) {
                    users = chats5.getUsers();
                }
                for (User user : users) {
                    // The download warning applies only when recording started from a post's
                    // record button, and only for the selected person. It does not stop recording.
                    if (activity.conversationType == ConversationEnum.FROM_RECORD_BUTTON_ON_POST
                            && activity.selectedUserId == user.getId()
                            && new AudioFilesHelper().getDownloadedFile(user.getAudioUrl()) == null) {
                        Toast.makeText(activity.context, activity.getString(R.string.audio_download_issue), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        }
        if (activity.readyToRecord) {
            StartRecordingListener listener = new StartRecordingListener(activity);
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alert_countdown);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView textView = (TextView) dialog.findViewById(R.id.tvCountDown);
            try {
                // The dialog is shown only while the activity is alive, but the countdown starts
                // either way.
                if (!activity.isDestroyed()) {
                    if (!activity.isFinishing()) {
                        dialog.show();
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            new RecordCountdown(textView, listener, dialog).start();
        } else {
            if (activity.recorder != null)
                activity.stopRecording(false);
            TextView textView = activity.recordLabel;
            if (textView != null)
                textView.setText(activity.getString(R.string.record));
            ImageView imageView = activity.recordIcon;
            if (imageView != null)
                imageView.setImageResource(R.drawable.ic_mic);
        }
        // Flipping after either branch makes successive grants alternate between starting and
        // stopping.
        activity.readyToRecord ^= true;
    }

    public ConversationCallback(final ConversationActivity activity) {
        this.activity = activity;
    }
}

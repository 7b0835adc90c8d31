/*
 * Starts recording from the microphone for a ConversationActivity, writing AMR-NB audio in a 3GP
 * container to a new timestamped file under the app's files directory. On success it stores the
 * MediaRecorder and the file in the activity's fields and switches the record label and icon to
 * stop. If prepare throws, it releases the recorder, sets hasMediaIssue and shows a toast. Nothing
 * happens once the activity is finishing or destroyed.
 */
package recorder;

import android.media.MediaRecorder;
import android.util.Log;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.ConversationActivity;

import java.io.File;
import java.io.IOException;

/**
 * Run when the record countdown ends: records the microphone into a new file of the app's
 * "recordings" folder and turns the record control into a stop control.
 */
public final class StartRecordingListener implements Runnable {
    public final ConversationActivity activity;

    public StartRecordingListener(ConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        File folder = new File(activity.getFilesDir(), "recordings");
        folder.mkdirs();
        // The millisecond timestamp gives each recording its own name.
        activity.recordingFile = new File(folder, "recording_" + System.currentTimeMillis() + ".3gp");
        MediaRecorder recorder = new MediaRecorder();
        // MediaRecorder requires source, then output format, then encoder and output file, all
        // before prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(activity.recordingFile.getPath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e(ConversationActivity.TAG, "recorder", e);
            recorder.release();
            activity.hasMediaIssue = true;
            Toast.makeText(activity, activity.getString(R.string.media_issue), Toast.LENGTH_SHORT).show();
            return;
        }
        recorder.start();
        // Stored only after start succeeded, so the activity's recorder field refers to a running
        // recorder.
        activity.recorder = recorder;
        activity.recordLabel.setText(activity.getString(R.string.stop_recording));
        activity.recordIcon.setImageResource(R.drawable.ic_stop);
    }
}

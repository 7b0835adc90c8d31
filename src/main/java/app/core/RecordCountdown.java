/*
 * A CountDownTimer of 3000 ms ticking every 1000 ms; it does nothing until start() is called.
 * onTick shows the whole seconds left. onFinish closes the dialog if it is still up, then runs the
 * recording listener.
 */
package app.core;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.widget.TextView;

import recorder.StartRecordingListener;

/**
 * Counts 3, 2, 1 in the countdown dialog, then closes it and starts the recording.
 */
public final class RecordCountdown extends CountDownTimer {
    public final TextView textView;
    public final StartRecordingListener listener;
    public final Dialog dialog;

    public RecordCountdown(TextView textView, StartRecordingListener listener, Dialog dialog) {
        super(3000L, 1000L);
        this.textView = textView;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so 2999 ms gives (2999+999)/1000 = 3 and 1998 gives 2. Plain division would
        // show 2, 1, 0.
        textView.setText(String.valueOf((millisUntilFinished + 999L) / 1000L));
    }

    @Override
    public void onFinish() {
        // The dialog may already be closed. The recording starts either way.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        listener.run();
    }
}

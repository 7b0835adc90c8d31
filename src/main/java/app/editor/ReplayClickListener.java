package app.editor;

import android.app.Dialog;
import android.view.View;

import callback.DialogCallbacks;

/**
 * Replay (type 1) and record (type 2) icons of the conversation overlay: close the overlay, then
 * replay the conversation or record.
 */
public final class ReplayClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallbacks callbacks;
    public final int type;

    public ReplayClickListener(Dialog dialog, DialogCallbacks callbacks, int type) {
        this.dialog = dialog;
        this.callbacks = callbacks;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (type == 1) {
            callbacks.replay();
        } else {
            callbacks.record();
        }
    }
}

package app.core;

import android.app.Dialog;
import android.view.View;

import callback.DialogCallbacks;

/**
 * Cross icon of the conversation overlay: closes the overlay and leaves the screen as it is.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallbacks callbacks;

    public DismissClickListener(Dialog dialog, DialogCallbacks callbacks) {
        this.dialog = dialog;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

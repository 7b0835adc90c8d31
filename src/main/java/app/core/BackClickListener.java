package app.core;

import android.app.Dialog;
import android.view.View;

import callback.DialogCallbacks;

/**
 * Back icon of the conversation overlay: closes the overlay and leaves the conversation screen.
 */
public final class BackClickListener implements View.OnClickListener {
    public final Dialog dialog;
    public final DialogCallbacks callbacks;

    public BackClickListener(Dialog dialog, DialogCallbacks callbacks) {
        this.dialog = dialog;
        this.callbacks = callbacks;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        callbacks.back();
    }
}

/*
 * Click listener for a custom dialog's positive view. It closes the dialog and then calls the
 * ConfirmCallback's onConfirm. activity and kind are kept with it, but the click does not use
 * them.
 */
package app.handler;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import app.core.DialogHelper;

/**
 * The template dialog's positive button: closes the dialog, then tells the callback's onConfirm.
 */
public final class TemplatePositiveListener implements View.OnClickListener {
    public final DialogHelper.ConfirmCallback callback;
    public final Activity activity;
    public final Dialog dialog;
    public final int kind;

    public TemplatePositiveListener(DialogHelper.ConfirmCallback callback, Activity activity, Dialog dialog, int kind) {
        this.callback = callback;
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so onConfirm runs with the dialog already gone and can open another
        // dialog or leave the screen.
        dialog.dismiss();
        callback.onConfirm();
    }
}

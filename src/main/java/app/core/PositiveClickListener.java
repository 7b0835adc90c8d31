/*
 * Bridges a dialog button's OnClickListener to DialogHelper.ConfirmCallback. The dialog and the
 * button index are ignored, and only onConfirm is called.
 */
package app.core;

import android.content.DialogInterface;

/**
 * The confirm dialog's positive button: tells the callback's onConfirm.
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {
    public final DialogHelper.ConfirmCallback callback;

    public PositiveClickListener(DialogHelper.ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onConfirm();
    }
}

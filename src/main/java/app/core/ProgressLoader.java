package app.core;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog shown while a request runs; hide() and dismiss() both close it.
 */
public final class ProgressLoader {

    public ProgressDialog dialog;

    public final void show(Context context, CharSequence title, CharSequence message) {
        dialog = ProgressDialog.show(context, title, message, true);
    }

    public final void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void dismiss() {
        hide();
    }
}

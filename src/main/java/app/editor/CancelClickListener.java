/*
 * Dialog button listener that cancels its dialog, which also fires the dialog's cancel listener,
 * through one shared instance.
 */
package app.editor;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final static CancelClickListener INSTANCE = new CancelClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

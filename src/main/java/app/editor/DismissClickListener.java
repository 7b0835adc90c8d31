/*
 * Dialog button listener that dismisses its dialog without the cancel path that cancel() takes.
 */
package app.editor;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int option) {
        dialog.dismiss();
    }
}

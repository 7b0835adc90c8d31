/*
 * Dialog button listener that cancels the owning toolbar's current upload through its
 * UploadManager and closes the progress dialog.
 */
package app.editor;

import android.app.ProgressDialog;
import android.content.DialogInterface;

public final class UploadCancelListener implements DialogInterface.OnClickListener {
    public final EditorToolbar owner;
    public final ProgressDialog progressDialog;
    public UploadCancelListener(EditorToolbar owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.uploader.cancel();
        progressDialog.dismiss();
    }
}

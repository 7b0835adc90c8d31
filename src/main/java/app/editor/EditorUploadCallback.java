package app.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Holds what the image and file upload listeners need. They cast their callback to this class, so any other
 * implementation fails there with ClassCastException.
 */
public final class EditorUploadCallback implements UploadManager.FileUploadCallback, UploadManager.ImageUploadCallback {
    public final RichEditor editor;
    public final ProgressDialog progressDialog;
    public final Activity activity;

    /**
     * A failure also dismisses the progress dialog.
     */
    public final void showError(String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).
                show();
        progressDialog.dismiss();
    }

    public EditorUploadCallback(RichEditor editor, ProgressDialog progressDialog, Activity activity) {
        this.editor = editor;
        this.progressDialog = progressDialog;
        this.activity = activity;
    }
}

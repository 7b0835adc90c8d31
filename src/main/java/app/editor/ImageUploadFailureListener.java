/*
 * On a failed image upload, passes the error message to the callback's showError, which shows a
 * long toast and closes the progress dialog. It then logs the message.
 */
package app.editor;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class ImageUploadFailureListener implements OnFailureListener {
    public final UploadManager.ImageUploadCallback callback;
    public ImageUploadFailureListener(UploadManager.ImageUploadCallback imageUploadCallback) {
        this.callback = imageUploadCallback;
    }
    @Override
    public final void onFailure(Exception e) {
        // The callback must be an EditorUploadCallback because it is cast. With a null callback,
        // only the log line runs.
        if (callback != null) {
            ((EditorUploadCallback) callback).showError(e.getLocalizedMessage());
        }
        Log.d("u", "onFailure: image upload failed: " + e.getLocalizedMessage());
    }

}

package app.editor;

import android.util.Log;

public final class ImageUploadFailureListener implements ca.d_2 {
    public final UploadManager.ImageUploadCallback callback;
    public ImageUploadFailureListener(UploadManager.ImageUploadCallback imageUploadCallback) {
        this.callback = imageUploadCallback;
    }
    @Override
    public final void d(Exception e) {
        // The error toast and dismissal happen only when a callback was given, but the log line is
        // always written.
        if (callback != null) {
            ((EditorToolbar.UploadCallback) callback).showError(e.getLocalizedMessage());
        }
        Log.d("u", "onFailure: image upload failed: " + e.getLocalizedMessage());
    }

}

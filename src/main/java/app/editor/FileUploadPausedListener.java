package app.editor;

import android.util.Log;

/**
 * Pauses are only logged, and the progress dialog is left as it is.
 */
public final class FileUploadPausedListener implements yd.e_2 {
    public final UploadManager.FileUploadCallback callback;
    public FileUploadPausedListener(UploadManager.FileUploadCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void a(Object taskSnapshot) {
        Log.d("u", "onPaused: Upload is paused");
    }
}

/*
 * Pause listener for a storage upload task that writes a debug log line each time the upload
 * pauses.
 */
package app.editor;

import android.util.Log;

import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.UploadTask;

public final class FileUploadPausedListener implements OnPausedListener<UploadTask.TaskSnapshot> {
    public final UploadManager.FileUploadCallback callback;
    public FileUploadPausedListener(UploadManager.FileUploadCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
        Log.d("u", "onPaused: Upload is paused");
    }
}

/*
 * Pause listener for an image upload that writes a debug log line each time the upload pauses.
 */
package app.editor;

import android.util.Log;

import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.UploadTask;

public final class UploadPausedListener implements OnPausedListener<UploadTask.TaskSnapshot> {
    @Override
    public final void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
        Log.d("u", "onPaused: Upload is paused");
    }

    public UploadPausedListener(UploadManager.ImageUploadCallback imageUploadCallback) { }
}

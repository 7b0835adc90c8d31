package app.editor;

import android.util.Log;

/**
 * Only logs pauses. The constructor argument is not kept.
 */
public final class UploadPausedListener implements yd.e_2 {
    @Override
    public final void a(Object taskSnapshot) {
        Log.d("u", "onPaused: Upload is paused");
    }

    public UploadPausedListener(UploadManager.ImageUploadCallback imageUploadCallback) { }
}

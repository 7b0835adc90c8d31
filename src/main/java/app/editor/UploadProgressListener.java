package app.editor;

import android.util.Log;

public final class UploadProgressListener implements yd.f_2 {
    public final UploadManager.ImageUploadCallback progressCallback;
    public UploadProgressListener(UploadManager.ImageUploadCallback progress) {
        this.progressCallback = progress;
    }
    @Override
    public final void a(Object snapshot) {
        yd.v_2.b_2 taskSnapshot = (yd.v_2.b_2) snapshot;
        // With b = 512 and n = 2048 the result is 25.0 and the dialog shows 25. The int cast
        // truncates, so 99.9 shows as 99.
        double progress = taskSnapshot.b * 100.0 / taskSnapshot.this$0.n;
        Log.d("u", "onProgress: Upload is " + progress + "% done");
        // The callback must be an EditorUploadCallback or the cast throws.
        if (progressCallback != null) {
            ((EditorUploadCallback)(progressCallback)).progressDialog.setProgress((int) progress);
        }
    }
}

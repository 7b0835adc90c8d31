/*
 * Progress listener for a file upload. It turns the snapshot's byte counts into a percentage, logs
 * it, and sends it, truncated to an int, to the callback's progress dialog.
 */
package app.editor;

import android.util.Log;

import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;

public final class FileUploadProgressListener implements OnProgressListener<UploadTask.TaskSnapshot> {
    public final UploadManager.FileUploadCallback callback;
    public FileUploadProgressListener(UploadManager.FileUploadCallback progress) {
        this.callback = progress;
    }
    @Override
    public final void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
        // With 512 bytes sent of 2048 the result is 25.0 and the dialog shows 25. The int cast
        // truncates toward zero.
        double progress = taskSnapshot.getBytesTransferred() * 100.0 / taskSnapshot.getTotalByteCount();
        Log.d("u", "onProgress: Upload is " + progress + "% done");
        // If both byte counts are 0, the division gives NaN, which is logged as "NaN" and cast to
        // 0. A non-null callback must be an EditorUploadCallback.
        if (callback != null) {
            ((EditorUploadCallback) callback).progressDialog.setProgress((int) progress);
        }
    }
}

/*
 * Holds the context, the storage reference and the current upload task that the upload listeners
 * share. The starters chain their next steps onto uploadService, and the cancel listener stops it.
 * The two callback interfaces declare no methods.
 */
package app.editor;

import android.content.Context;

import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

public final class UploadManager {
    public static final int defaultValue;
    public Context context;
    public StorageReference storageRef;
    public UploadTask uploadService;

    static {
        defaultValue = 0;
    }

    /**
     * Does nothing when no upload task has been set.
     */
    public final void cancel() {
        if (uploadService != null) {
            uploadService.cancel();
        }
    }

    public interface ImageUploadCallback { }

    public interface FileUploadCallback { }
}

/*
 * Success listener that, when the step it waits on succeeds, chains the manager's current upload
 * task first to a download URL request and then to ImageUploadSuccessListener. It carries the
 * storage reference, callback and caption that those later steps read back from it.
 */
package app.editor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

public final class ImageUploadStarter implements OnSuccessListener<Object> {
    public final StorageReference storage;
    public final UploadManager.ImageUploadCallback callback;
    public final UploadManager uploadManager;
    public final String caption;
    public ImageUploadStarter(
            UploadManager uploadManager,
            StorageReference storage,
            UploadManager.ImageUploadCallback callback,
            String caption
    ) {
        this.uploadManager = uploadManager;
        this.storage = storage;
        this.callback = callback;
        this.caption = caption;
    }
    @Override
    public final void onSuccess(Object taskSnapshot) {
        // uploadService is read when onSuccess runs, so it must already hold the upload task.
        uploadManager.uploadService.
                continueWithTask(new ImageUploadTaskCallable(this)).
                addOnCompleteListener(new ImageUploadSuccessListener(this));
    }
}

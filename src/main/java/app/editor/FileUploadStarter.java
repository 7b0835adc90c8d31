/*
 * Success listener that, when the step it waits on succeeds, chains the manager's current upload
 * task first to a download URL request and then to FileUploadListener. It carries the storage
 * reference, callback and file name that those later steps read back from it.
 */
package app.editor;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

public final class FileUploadStarter implements OnSuccessListener<Object> {
    public final StorageReference storage;
    public final UploadManager.FileUploadCallback callback;
    public final UploadManager uploadManager;
    public final String fileName;
    public FileUploadStarter(
            UploadManager uploadManager,
            StorageReference storage,
            UploadManager.FileUploadCallback callback,
            String fileName
    ) {
        this.uploadManager = uploadManager;
        this.storage = storage;
        this.callback = callback;
        this.fileName = fileName;
    }
    @Override
    public final void onSuccess(Object taskSnapshot) {
        // uploadService is read when onSuccess runs, not when the object is built, so it must hold
        // the upload task by then.
        uploadManager.uploadService.
                continueWithTask(new UploadTaskCallable(this)).
                addOnCompleteListener(new FileUploadListener(this));
    }
}

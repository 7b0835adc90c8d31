package app.editor;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Success handler for the storage upload. It chains UploadTaskCallable on uploadService and passes
 * that task's result to FileUploadListener.
 */
public final class FileUploadStarter implements OnSuccessListener<Object> {
    public final yd.h_2 storage;
    public final UploadManager.FileUploadCallback callback;
    public final UploadManager uploadManager;
    public final String fileName;
    public FileUploadStarter(
            UploadManager uploadManager,
            yd.h_2 storage,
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
        uploadManager.uploadService.
                v(null, new UploadTaskCallable(this)).
                addOnCompleteListener(new FileUploadListener(this));
    }
}

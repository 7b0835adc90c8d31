package app.editor;

import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Continuation chained by ImageUploadStarter. Its result is handed to ImageUploadSuccessListener.
 */
public final class ImageUploadTaskCallable implements Continuation<Object, Task<Uri>> {
    public final ImageUploadStarter uploader;
    public ImageUploadTaskCallable(ImageUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final Task<Uri> then(Task<Object> task) throws Exception {
        return uploader.storage.h();
    }
}

/*
 * Continuation that runs after the image upload task. It does not read the upload result and
 * returns the download URL request for the starter's storage reference. That request becomes the
 * task the completion listener receives.
 */
package app.editor;

import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

public final class ImageUploadTaskCallable implements Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    public final ImageUploadStarter uploader;
    public ImageUploadTaskCallable(ImageUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
        return uploader.storage.getDownloadUrl();
    }
}

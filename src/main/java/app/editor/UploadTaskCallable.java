/*
 * Continuation that runs after the file upload task. It does not read the upload result and
 * returns the download URL request for the starter's storage reference. That request becomes the
 * task FileUploadListener receives.
 */
package app.editor;

import android.net.Uri;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.UploadTask;

public final class UploadTaskCallable implements Continuation<UploadTask.TaskSnapshot, Task<Uri>> {
    public final FileUploadStarter uploader;
    public UploadTaskCallable(FileUploadStarter uploader) {
        this.uploader = uploader;
    }
    @Override
    public final Task<Uri> then(Task<UploadTask.TaskSnapshot> task) throws Exception {
        return uploader.storage.getDownloadUrl();
    }
}

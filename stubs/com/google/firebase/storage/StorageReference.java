// Stands in for Firebase Storage's StorageReference: a file under the app's local upload folder.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public final class StorageReference {
    final Context context;
    final File file;

    StorageReference(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    /** The reference path below this one. */
    public StorageReference child(String path) {
        return new StorageReference(context, new File(file, path));
    }

    /** Copies the bytes into this reference's file, on a thread of its own. */
    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask(this, bytes, null);
        task.start();
        return task;
    }

    /** Copies the content the Uri names into this reference's file, on a thread of its own. */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this, null, uri);
        task.start();
        return task;
    }

    /** The uploaded file's URI, or a failure when nothing was uploaded there. */
    public Task<Uri> getDownloadUrl() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}

// Stands in for Firebase Storage's StorageReference (yd.h_2): a file under the app's local upload folder.
package yd;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public final class h_2 {
    final Context context;
    final File file;

    h_2(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    /** child(path): the reference path below this one. */
    public h_2 d(String path) {
        return new h_2(context, new File(file, path));
    }

    /** getDownloadUrl: the uploaded file's URI, or a failure when nothing was uploaded there. */
    public Task<Uri> h() {
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }
}

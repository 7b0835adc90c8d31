// Stands in for FirebaseStorage (yd.b_2): storage kept in the app's files folder, under uploads/ (and the bucket's name, when one is set).
package yd;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public final class b_2 {
    private final Context context;
    private final Uri bucket;

    private b_2(Context context, Uri bucket) {
        this.context = context;
        this.bucket = bucket;
    }

    /** getInstance(app, gs://bucket), the bucket Uri may be null. */
    public static b_2 c(rb.d_2 app, Uri bucket) {
        return new b_2(app.context, bucket);
    }

    /** getReference: the root of the storage. */
    public h_2 d() {
        File root = new File(context.getFilesDir(), "uploads");
        return new h_2(context, bucket == null ? root : new File(root, bucket.getAuthority()));
    }
}

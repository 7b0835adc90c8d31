// Stands in for Firebase Storage's UploadTask (yd.v_2): copies bytes or a content Uri into the reference's local file.
package yd;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class v_2 extends p_2 {
    static final int CHUNK = 256 * 1024;

    private final h_2 reference;
    private final byte[] bytes;
    private final Uri uri;
    /** Total byte count, known once the source is read. */
    public volatile long n = -1;

    public v_2(h_2 reference, byte[] bytes) {
        this.reference = reference;
        this.bytes = bytes;
        this.uri = null;
    }

    public v_2(h_2 reference, Uri uri) {
        this.reference = reference;
        this.bytes = null;
        this.uri = uri;
    }

    /** TaskSnapshot: bytes written so far (b) of this task (this$0). */
    public static final class b_2 {
        public final long b;
        public final v_2 this$0;

        b_2(long transferred, v_2 task) {
            this.b = transferred;
            this.this$0 = task;
        }
    }

    @Override
    void run() {
        File partial = new File(reference.file.getPath() + ".part");
        try {
            byte[] data = bytes != null ? bytes : read(uri);
            n = data.length;
            reference.file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(partial)) {
                for (int done = 0; done < data.length && !cancelled; ) {
                    int length = Math.min(CHUNK, data.length - done);
                    out.write(data, done, length);
                    done += length;
                    final b_2 snapshot = new b_2(done, this);
                    main.post(() -> {
                        for (f_2 listener : f.list) {
                            listener.a(snapshot);
                        }
                    });
                }
            }
            main.post(() -> {
                if (!cancelled && !partial.renameTo(reference.file)) {
                    fail(new IOException("Could not store " + reference.file));
                    return;
                }
                partial.delete();
                succeed(new b_2(n, this));
            });
        } catch (IOException | RuntimeException e) {
            partial.delete();
            main.post(() -> fail(e));
        }
    }

    private byte[] read(Uri source) throws IOException {
        try (InputStream in = reference.context.getContentResolver().openInputStream(source)) {
            if (in == null) {
                throw new IOException("Cannot read " + source);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}

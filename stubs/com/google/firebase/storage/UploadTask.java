// Stands in for Firebase Storage's UploadTask: copies bytes or a content Uri into the reference's local file.
package com.google.firebase.storage;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    static final int CHUNK = 256 * 1024;

    private final StorageReference reference;
    private final byte[] bytes;
    private final Uri uri;
    /** Total byte count, known once the source is read. */
    private volatile long totalByteCount = -1;

    UploadTask(StorageReference reference, byte[] bytes, Uri uri) {
        this.reference = reference;
        this.bytes = bytes;
        this.uri = uri;
    }

    /** The bytes written so far of this task. */
    public final class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    @Override
    void run() {
        File partial = new File(reference.file.getPath() + ".part");
        try {
            byte[] data = bytes != null ? bytes : read(uri);
            totalByteCount = data.length;
            reference.file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(partial)) {
                for (int done = 0; done < data.length && !cancelled; ) {
                    int length = Math.min(CHUNK, data.length - done);
                    out.write(data, done, length);
                    done += length;
                    final TaskSnapshot snapshot = new TaskSnapshot(done);
                    main.post(() -> {
                        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                            listener.onProgress(snapshot);
                        }
                    });
                }
            }
            main.post(() -> {
                // A cancelled upload never renames the part file, so no object is stored; the part
                // file is deleted and succeed() fails the task with a CancellationException, where
                // Firebase fails it with a StorageException whose code is ERROR_CANCELED.
                if (!cancelled && !partial.renameTo(reference.file)) {
                    fail(new IOException("Could not store " + reference.file));
                    return;
                }
                partial.delete();
                succeed(new TaskSnapshot(totalByteCount));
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

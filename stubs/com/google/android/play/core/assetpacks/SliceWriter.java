// Stands in for the asset-pack library's slice sink: writes what the ZIP stream hands it into numbered slice files of a folder.
package com.google.android.play.core.assetpacks;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class SliceWriter {
    public final File dir;
    /** Number of slice files written so far; the current slice is count - 1. */
    public int count;

    public SliceWriter(File dir) {
        this.dir = dir;
    }

    private File slice(int index) {
        return new File(dir, index + ".slice");
    }

    /** A header of an entry that is extracted as a file: kept as a slice of its own. */
    public void writeHeader(byte[] header) throws IOException {
        startSlice(header, header.length);
    }

    /** Starts a new slice with the first {@code length} bytes of {@code bytes}. */
    public void startSlice(byte[] bytes, int length) throws IOException {
        dir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(slice(count++), "rw")) {
            file.setLength(0);
            file.write(bytes, 0, length);
        }
    }

    /** Writes {@code length} bytes at {@code position} of the current slice. */
    public void writeAt(long position, byte[] bytes, int offset, int length) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(slice(count - 1), "rw")) {
            file.seek(position);
            file.write(bytes, offset, length);
        }
    }
}

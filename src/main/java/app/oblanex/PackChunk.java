/*
 * Holds, in final fields, one chunk of a pack part: file name, size, offset, part and chunk
 * indices, method and flags, plus an InputStream for its data, on top of EntryBase's slot and key.
 */
package app.oblanex;

import common.EntryBase;

import java.io.InputStream;

public final class PackChunk extends EntryBase {
    public final int flags;
    public final String fileName;
    public final long size;
    public final long offset;
    public final InputStream stream;
    public final int partIndex;
    public final int chunkIndex;
    public final int chunkCount;
    public final int method;

    /**
     * The argument order differs from the field order: size precedes fileName, and offset comes
     * after chunkCount.
     */
    public PackChunk(int slot, String key, int flags, long size, String fileName, int partIndex,
        int chunkIndex, int chunkCount, long offset, int method, InputStream stream) {
        super(slot, key);
        this.flags = flags;
        this.size = size;
        this.fileName = fileName;
        this.partIndex = partIndex;
        this.chunkIndex = chunkIndex;
        this.chunkCount = chunkCount;
        this.offset = offset;
        this.method = method;
        this.stream = stream;
    }

    /**
     * chunkIndex is zero-based: with chunkCount 3, only chunkIndex 2 returns true.
     */
    public final boolean isLastChunk() {
        return this.chunkIndex + 1 == this.chunkCount;
    }
}

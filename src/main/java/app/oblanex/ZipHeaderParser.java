package app.oblanex;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects the bytes of one ZIP header across parse() calls. A local file header (signature PK\3\4) is
 * complete with its 30 fixed bytes, name and extra field; any other signature (the central directory, or
 * the end record of an empty archive) marks the end of the entries, and its 4 signature bytes are the header.
 */
public final class ZipHeaderParser {
    private static final int LOCAL_HEADER_SIGNATURE = 0x04034b50;
    private static final int LOCAL_HEADER_SIZE = 30;

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * Takes bytes from {@code bytes[off..off+len)} until the header is complete and returns how many it
     * took, or -1 when all {@code len} bytes were taken and the header is still incomplete.
     */
    public int parse(byte[] bytes, int off, int len) {
        int used = 0;
        int missing;
        while ((missing = headerLength() - buffer.size()) > 0) {
            if (used == len) {
                return -1;
            }
            int count = Math.min(missing, len - used);
            buffer.write(bytes, off + used, count);
            used += count;
        }
        return used;
    }

    /** The header completed by the last parse() call; the next parse() starts a new header. */
    public ZipEntryHeader nextHeader() {
        byte[] bytes = buffer.toByteArray();
        buffer.reset();
        if (readInt(bytes, 0, 4) != LOCAL_HEADER_SIGNATURE) {
            return new ZipEntryHeader(null, 0L, -1, false, true, bytes);
        }
        int flags = readInt(bytes, 6, 2);
        int method = readInt(bytes, 8, 2);
        long compressedSize = readInt(bytes, 18, 4) & 0xffffffffL;
        String name = new String(bytes, LOCAL_HEADER_SIZE, readInt(bytes, 26, 2), StandardCharsets.UTF_8);
        // Bit 3: the sizes are not in this header but in a data descriptor after the data.
        return new ZipEntryHeader(name, compressedSize, method, (flags & 8) != 0, false, bytes);
    }

    /** The length of the header being collected, as far as its bytes so far tell. */
    private int headerLength() {
        byte[] header = buffer.toByteArray();
        if (header.length < 4 || readInt(header, 0, 4) != LOCAL_HEADER_SIGNATURE) {
            return 4;
        }
        if (header.length < LOCAL_HEADER_SIZE) {
            return LOCAL_HEADER_SIZE;
        }
        return LOCAL_HEADER_SIZE + readInt(header, 26, 2) + readInt(header, 28, 2);
    }

    /** A little-endian unsigned number of {@code size} bytes (2 or 4) at {@code pos}. */
    private static int readInt(byte[] bytes, int pos, int size) {
        int value = 0;
        for (int i = size - 1; i >= 0; i--) {
            value = (value << 8) | (bytes[pos + i] & 0xff);
        }
        return value;
    }
}

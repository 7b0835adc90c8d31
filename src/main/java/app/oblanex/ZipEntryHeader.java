/*
 * Mutable holder for one parsed ZIP record as returned by ZipHeaderParser.nextHeader in
 * ZipExtractionStream, with equals, hashCode and toString covering all six fields.
 */
package app.oblanex;

import java.util.Arrays;
import java.util.zip.ZipEntry;

public final class ZipEntryHeader {
  public String name;
  public long size;
  public int compressionMethod;
  public boolean isPartial;
  public boolean isEndOfArchive;
  public byte[] headerBytes;

  public ZipEntryHeader() {}

  public ZipEntryHeader(
      String name,
      long size,
      int compressionMethod,
      boolean isPartial,
      boolean isEndOfArchive,
      byte[] headerBytes) {
    this();
    this.name = name;
    this.size = size;
    this.compressionMethod = compressionMethod;
    this.isPartial = isPartial;
    this.isEndOfArchive = isEndOfArchive;
    this.headerBytes = headerBytes;
  }

  // Method 0 is the ZIP "stored" (uncompressed) method.
  public final boolean isStored() {
    return this.compressionMethod == ZipEntry.STORED;
  }

  public final boolean isDirectory() {
    // Directories are recognised only by a trailing slash; a null name counts as not a directory.
    return this.name != null && this.name.endsWith("/");
  }

  @Override
  public final int hashCode() {
    // Folds each field in with xor then multiply by 1000003; the long xors its high and low halves
    // and booleans map to 1231 or 1237, so headers equal under equals(), including byte arrays
    // equal by content, hash alike.
    return (((((((((((this.name == null ? 0 : this.name.hashCode()) ^ 1000003) * 1000003)
                                    ^ ((int) (this.size ^ (this.size >>> 32))))
                                * 1000003)
                            ^ this.compressionMethod)
                        * 1000003)
                    ^ (this.isPartial ? 1231 : 1237))
                * 1000003)
            ^ (this.isEndOfArchive ? 1231 : 1237))
        * 1000003)
        ^ Arrays.hashCode(this.headerBytes);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof ZipEntryHeader) {
      ZipEntryHeader other = (ZipEntryHeader) obj;
      // Header bytes are compared by content, so headers built from distinct but identical arrays
      // are equal.
      return (this.name == null ? other.name == null : this.name.equals(other.name))
          && this.size == other.size
          && this.compressionMethod == other.compressionMethod
          && this.isPartial == other.isPartial
          && this.isEndOfArchive == other.isEndOfArchive
          && Arrays.equals(this.headerBytes, other.headerBytes);
    }
    return false;
  }

  @Override
  public final String toString() {
    // 126 covers the 85 fixed characters of the seven literals plus the widest long (20), int (11)
    // and two booleans (5 each); a null name adds the four characters of "null".
    return new StringBuilder(String.valueOf(name).length() + 126 + String.valueOf(Arrays.toString(headerBytes)).length())
        .append("ZipEntry{name=")
        .append(name)
        .append(", size=")
        .append(size)
        .append(", compressionMethod=")
        .append(compressionMethod)
        .append(", isPartial=")
        .append(isPartial)
        .append(", isEndOfArchive=")
        .append(isEndOfArchive)
        .append(", headerBytes=")
        .append(Arrays.toString(headerBytes))
        .append("}")
        .toString();
  }

}

/*
 * Unpacks a ZIP byte stream written to it in chunks of any size. The write loop alternates between
 * parsing a header, while remainingBytes and extractedBytes are both zero, and consuming the entry
 * body. Stored non-directory entries are copied into files under outputDir with their headers
 * passed to the SliceWriter, other entries go to the SliceWriter as header plus body, and after
 * the end-of-archive record every further byte is appended to the sink. Bytes must arrive in
 * stream order.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.SliceWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ZipExtractionStream extends OutputStream {
  public final File outputDir;
  public final SliceWriter sink;
  public final ZipHeaderParser headerParser = new ZipHeaderParser();
  public FileOutputStream currentFile;
  public ZipEntryHeader currentHeader;
  /**
   * Body bytes still expected for the current entry; zero together with extractedBytes means a
   * header comes next.
   */
  public long remainingBytes;
  public long extractedBytes;

  public ZipExtractionStream(File outputDir, SliceWriter sink) {
    this.outputDir = outputDir;
    this.sink = sink;
  }

  /**
   * Canonical paths resolve ".." and links before the prefix test, and the trailing separator
   * keeps /a/b from admitting /a/bc; with outputDir /a/b the name ../x resolves to /a/x and is
   * rejected.
   */
  private boolean isInsideOutputDir(File file) throws IOException {
    File baseDir = this.outputDir.getPath().isEmpty() ? new File(File.separator) : this.outputDir;
    String base = baseDir.getCanonicalPath();
    if (!base.endsWith(File.separator)) {
      base = base + File.separator;
    }
    return file.getCanonicalPath().startsWith(base);
  }

  /** Closes the entry file still open when the input ended inside a stored entry. */
  @Override
  public final void close() throws IOException {
    if (this.currentFile != null) {
      this.currentFile.close();
    }
  }

  @Override
  public final void write(int b) throws IOException {
    write(new byte[] {(byte) b}, 0, 1);
  }

  @Override
  public final void write(byte[] bytes) throws IOException {
    write(bytes, 0, bytes.length);
  }

  @Override
  public final void write(byte[] bytes, int offset, int length) throws IOException {
    while (length > 0) {
      int bytesWritten;
      if (this.remainingBytes == 0L && this.extractedBytes == 0L) {
        // A -1 result ends this call with both counters still zero, so the next write resumes in
        // header state.
        bytesWritten = this.headerParser.parse(bytes, offset, length);
        if (bytesWritten == -1) {
          return;
        }

        offset += bytesWritten;
        length -= bytesWritten;
        this.currentHeader = this.headerParser.nextHeader();
        // When this record has header bytes, extractedBytes becomes non-zero and later writes skip
        // header parsing entirely.
        if (this.currentHeader.isEndOfArchive) {
          this.remainingBytes = 0L;
          this.sink.startSlice(
              this.currentHeader.headerBytes, this.currentHeader.headerBytes.length);
          this.extractedBytes = this.currentHeader.headerBytes.length;
        } else if (this.currentHeader.isStored() && !this.currentHeader.isDirectory()) {
          this.sink.writeHeader(this.currentHeader.headerBytes);
          File file = new File(this.outputDir, this.currentHeader.name);
          if (!isInsideOutputDir(file)) {
            throw new IOException("Entry is outside the output directory: " + this.currentHeader.name);
          }
          file.getParentFile().mkdirs();
          this.remainingBytes = this.currentHeader.size;
          this.currentFile = new FileOutputStream(file);
        } else {
          this.sink.startSlice(
              this.currentHeader.headerBytes, this.currentHeader.headerBytes.length);
          this.remainingBytes = this.currentHeader.size;
        }
      }

      if (!this.currentHeader.isDirectory()) {
        if (this.currentHeader.isEndOfArchive) {
          this.sink.writeAt(this.extractedBytes, bytes, offset, length);
          this.extractedBytes += length;
          bytesWritten = length;
        } else if (this.currentHeader.isStored()) {
          // The cast cannot overflow since the result is at most length; length 100 with 30
          // remaining writes 30, closes the file and leaves 70 bytes for the next header in this
          // same call.
          bytesWritten = (int) Math.min(length, this.remainingBytes);
          this.currentFile.write(bytes, offset, bytesWritten);
          this.remainingBytes -= bytesWritten;
          if (this.remainingBytes == 0L) {
            // currentFile stays set, so close() may close it again, which has no effect on an
            // already closed stream.
            this.currentFile.close();
          }
        } else {
          bytesWritten = (int) Math.min(length, this.remainingBytes);
          // Slice position is header length plus body bytes already sent: header 30, size 100,
          // remaining 60 gives offset 70.
          this.sink.writeAt(this.currentHeader.headerBytes.length + this.currentHeader.size - this.remainingBytes, bytes, offset, bytesWritten);
          this.remainingBytes -= bytesWritten;
        }

        offset += bytesWritten;
        length -= bytesWritten;
      }
    }

  }
}

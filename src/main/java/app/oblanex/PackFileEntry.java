/*
 * Holds a size, version and two strings in final fields, keyed in EntryBase by slot and file name.
 */
package app.oblanex;

import common.EntryBase;

public final class PackFileEntry extends EntryBase {
    public final long size;
    public final int version;
    public final String fileName;
    public final String comment;

    /**
     * The fileName argument becomes the EntryBase key; the fileName field takes comment and the
     * comment field takes data.
     */
    public PackFileEntry(int slot, String fileName, int version, long size, String comment, String data) {
        super(slot, fileName);
        this.version = version;
        this.size = size;
        this.fileName = comment;
        this.comment = data;
    }
}

// Stands in for the asset-pack library's pack extractor: the pack files, pack store and state listener it works with.
package com.google.android.play.core.assetpacks;

public final class PackExtractor {
    public final PackFiles packFiles;
    public final PackStore packStore;
    public final Object listener;

    public PackExtractor(PackFiles packFiles, PackStore packStore, Object listener) {
        this.packFiles = packFiles;
        this.packStore = packStore;
        this.listener = listener;
    }
}

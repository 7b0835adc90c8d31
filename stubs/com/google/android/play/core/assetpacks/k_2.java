// Stands in for the asset-pack library's pack extractor (k_2): the pack files, pack store and state listener it works with.
package com.google.android.play.core.assetpacks;

public final class k_2 {
    public final j_2 packFiles;
    public final c_2 packStore;
    public final Object listener;

    public k_2(j_2 packFiles, c_2 packStore, Object listener) {
        this.packFiles = packFiles;
        this.packStore = packStore;
        this.listener = listener;
    }
}

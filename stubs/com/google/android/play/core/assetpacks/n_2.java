// Stands in for the asset-pack library's pack pipeline (n_2): the pack store, state module and file loader it works with.
package com.google.android.play.core.assetpacks;

import app.oblanex.StateModule;

public final class n_2 {
    public final c_2 packStore;
    public final inject.Lazy<StateModule> module;
    public final files.FileLoader fileLoader;

    public n_2(c_2 packStore, inject.Lazy<StateModule> module, files.FileLoader fileLoader) {
        this.packStore = packStore;
        this.module = module;
        this.fileLoader = fileLoader;
    }
}

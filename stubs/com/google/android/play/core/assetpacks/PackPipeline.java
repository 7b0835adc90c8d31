// Stands in for the asset-pack library's pack pipeline: the pack store, state module and file loader it works with.
package com.google.android.play.core.assetpacks;

import app.oblanex.StateModule;

public final class PackPipeline {
    public final PackStore packStore;
    public final inject.Lazy<StateModule> module;
    public final files.FileLoader fileLoader;

    public PackPipeline(PackStore packStore, inject.Lazy<StateModule> module, files.FileLoader fileLoader) {
        this.packStore = packStore;
        this.module = module;
        this.fileLoader = fileLoader;
    }
}

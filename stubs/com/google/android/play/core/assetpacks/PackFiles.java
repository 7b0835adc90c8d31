// Stands in for the asset-pack library's pack files: the pack store, state module, settings and executor it works with.
package com.google.android.play.core.assetpacks;

import app.oblanex.ConfigModule;
import app.oblanex.StateModule;

import java.util.concurrent.Executor;

public final class PackFiles {
    public final PackStore packStore;
    public final inject.Lazy<StateModule> module;
    public final ConfigModule config;
    public final Executor executor;

    public PackFiles(PackStore packStore, inject.Lazy<StateModule> module, ConfigModule config, Executor executor) {
        this.packStore = packStore;
        this.module = module;
        this.config = config;
        this.executor = executor;
    }
}

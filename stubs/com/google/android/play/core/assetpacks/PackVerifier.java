// Stands in for the asset-pack library's pack verifier: the pack store, state module, pack files, executor and settings it works with.
package com.google.android.play.core.assetpacks;

import app.oblanex.ConfigModule;
import app.oblanex.StateModule;

import java.util.concurrent.Executor;

public final class PackVerifier {
    public final PackStore packStore;
    public final inject.Lazy<StateModule> module;
    public final PackFiles packFiles;
    public final Executor executor;
    public final ConfigModule config;

    public PackVerifier(PackStore packStore, inject.Lazy<StateModule> module, PackFiles packFiles, Executor executor, ConfigModule config) {
        this.packStore = packStore;
        this.module = module;
        this.packFiles = packFiles;
        this.executor = executor;
        this.config = config;
    }
}

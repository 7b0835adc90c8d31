// Stands in for the asset-pack library's pack verifier (m_2): the pack store, state module, pack files, executor and settings it works with.
package com.google.android.play.core.assetpacks;

import app.oblanex.ConfigModule;
import app.oblanex.StateModule;

import java.util.concurrent.Executor;

public final class m_2 {
    public final c_2 packStore;
    public final inject.Lazy<StateModule> module;
    public final j_2 packFiles;
    public final Executor executor;
    public final ConfigModule config;

    public m_2(c_2 packStore, inject.Lazy<StateModule> module, j_2 packFiles, Executor executor, ConfigModule config) {
        this.packStore = packStore;
        this.module = module;
        this.packFiles = packFiles;
        this.executor = executor;
        this.config = config;
    }
}

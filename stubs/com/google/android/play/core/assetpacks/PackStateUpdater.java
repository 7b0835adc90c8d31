// Stands in for the asset-pack library's state updater: the pack store, the state module and the state store it updates.
package com.google.android.play.core.assetpacks;

import app.oblanex.ConfigModule;
import app.oblanex.StateModule;

public final class PackStateUpdater {
    public final PackStore packStore;
    public final inject.Lazy<StateModule> module;
    public final inject.Lazy<DeferredPackManager> stateStore;
    public final ConfigModule config;

    public PackStateUpdater(PackStore packStore, inject.Lazy<StateModule> module, inject.Lazy<DeferredPackManager> stateStore, ConfigModule config) {
        this.packStore = packStore;
        this.module = module;
        this.stateStore = stateStore;
        this.config = config;
    }
}

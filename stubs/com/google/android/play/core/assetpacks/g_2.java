// Stands in for the asset-pack library's state updater (g_2): the pack store, the state module and the state store it updates.
package com.google.android.play.core.assetpacks;

import app.oblanex.ConfigModule;
import app.oblanex.StateModule;

public final class g_2 {
    public final c_2 packStore;
    public final inject.Lazy<StateModule> module;
    public final inject.Lazy<b_2> stateStore;
    public final ConfigModule config;

    public g_2(c_2 packStore, inject.Lazy<StateModule> module, inject.Lazy<b_2> stateStore, ConfigModule config) {
        this.packStore = packStore;
        this.module = module;
        this.stateStore = stateStore;
        this.config = config;
    }
}

// Stands in for the asset-pack library's deferred pack manager: the state store the manager switches on and off, with its dependencies.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import app.oblanex.ConfigModule;
import app.oblanex.ServiceState;
import app.oblanex.StateModule;

import java.time.Clock;
import java.util.concurrent.Executor;

/**
 * Keeps its nine dependencies in public fields and adds no behaviour of its own; the rest comes
 * from state.StateStoreImpl.
 */
public final class DeferredPackManager extends state.StateStoreImpl {
    public final Context context;
    public final PackFiles packFiles;
    public final PackService service;
    public final inject.Lazy<StateModule> module;
    public final ConfigModule config;
    public final ServiceState serviceState;
    public final files.FileLoader fileLoader;
    public final Executor executor;
    public final Clock clock;

    public DeferredPackManager(Context context, PackFiles packFiles, PackService service, inject.Lazy<StateModule> module, ConfigModule config,
               ServiceState serviceState, files.FileLoader fileLoader, Executor executor, Clock clock) {
        this.context = context;
        this.packFiles = packFiles;
        this.service = service;
        this.module = module;
        this.config = config;
        this.serviceState = serviceState;
        this.fileLoader = fileLoader;
        this.executor = executor;
        this.clock = clock;
    }
}

// Stands in for the asset-pack library's deferred pack manager (b_2): the state store the manager switches on and off, with its dependencies.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import app.oblanex.ConfigModule;
import app.oblanex.ServiceState;
import app.oblanex.StateModule;

import java.time.Clock;
import java.util.concurrent.Executor;

public final class b_2 extends state.StateStoreImpl {
    public final Context context;
    public final j_2 packFiles;
    public final h_2 service;
    public final inject.Lazy<StateModule> module;
    public final ConfigModule config;
    public final ServiceState serviceState;
    public final files.FileLoader fileLoader;
    public final Executor executor;
    public final Clock clock;

    public b_2(Context context, j_2 packFiles, h_2 service, inject.Lazy<StateModule> module, ConfigModule config,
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

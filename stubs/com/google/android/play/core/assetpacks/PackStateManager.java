// Stands in for the asset-pack library's state manager: the app context and settings it works with.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import app.oblanex.ConfigModule;

public final class PackStateManager {
    public final Context context;
    public final ConfigModule config;

    public PackStateManager(Context context, ConfigModule config) {
        this.context = context;
        this.config = config;
    }
}

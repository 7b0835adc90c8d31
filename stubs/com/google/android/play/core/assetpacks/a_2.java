// Stands in for the asset-pack library's state manager (a_2): the app context and settings it works with.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import app.oblanex.ConfigModule;

public final class a_2 {
    public final Context context;
    public final ConfigModule config;

    public a_2(Context context, ConfigModule config) {
        this.context = context;
        this.config = config;
    }
}

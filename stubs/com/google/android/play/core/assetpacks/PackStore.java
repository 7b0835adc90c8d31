// Stands in for the asset-pack library's pack store: the folder the packs of a session live in.
package com.google.android.play.core.assetpacks;

import app.oblanex.SessionState;

import java.io.File;

public final class PackStore {
    public final SessionState session;
    public final File packsDir;

    public PackStore(SessionState session) {
        this.session = session;
        this.packsDir = session.packsDir;
    }
}

// Stands in for the asset-pack library's pack store (c_2): the folder the packs of a session live in.
package com.google.android.play.core.assetpacks;

import app.oblanex.SessionState;

import java.io.File;

public final class c_2 {
    public final SessionState session;
    public final File packsDir;

    public c_2(SessionState session) {
        this.session = session;
        this.packsDir = session.packsDir;
    }
}

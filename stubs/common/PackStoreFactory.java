// Stands in for the asset-pack library's pack-store factory: a pack store (c_2) over the session's folder.
package common;

import app.oblanex.ContextModule;
import app.oblanex.SessionState;

import com.google.android.play.core.assetpacks.c_2;

public final class PackStoreFactory implements inject.Provider<c_2> {
    public final ContextModule module;
    public final inject.Provider<SessionState> sessionProvider;

    public PackStoreFactory(ContextModule module, inject.Provider<SessionState> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public c_2 get() {
        return new c_2(sessionProvider.get());
    }
}

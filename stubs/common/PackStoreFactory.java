// Stands in for the asset-pack library's pack-store factory: a pack store (PackStore) over the session's folder.
package common;

import app.oblanex.ContextModule;
import app.oblanex.SessionState;

import com.google.android.play.core.assetpacks.PackStore;

public final class PackStoreFactory implements inject.Provider<PackStore> {
    public final ContextModule module;
    public final inject.Provider<SessionState> sessionProvider;

    public PackStoreFactory(ContextModule module, inject.Provider<SessionState> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public PackStore get() {
        return new PackStore(sessionProvider.get());
    }
}

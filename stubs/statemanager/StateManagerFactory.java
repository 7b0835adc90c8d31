// Stands in for the asset-pack library's state-manager factory (a factory the library shares between modules; the int says which one asks): a state manager (PackStateManager).
package statemanager;

import app.oblanex.ConfigModule;
import app.oblanex.ContextModule;

import com.google.android.play.core.assetpacks.PackStateManager;

public final class StateManagerFactory implements inject.Provider<PackStateManager> {
    public final ContextModule module;
    public final inject.Provider<ConfigModule> configProvider;
    public final int kind;

    public StateManagerFactory(ContextModule module, inject.Provider<ConfigModule> configProvider, int kind) {
        this.module = module;
        this.configProvider = configProvider;
        this.kind = kind;
    }

    @Override
    public PackStateManager get() {
        return new PackStateManager(module.appContext.context, configProvider.get());
    }
}

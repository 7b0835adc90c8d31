// Stands in for the asset-pack library's state-manager factory (an R8-merged factory; the int is its merge id): a state manager (a_2).
package statemanager;

import app.oblanex.ConfigModule;
import app.oblanex.ContextModule;

import com.google.android.play.core.assetpacks.a_2;

public final class StateManagerFactory implements inject.Provider<a_2> {
    public final ContextModule module;
    public final inject.Provider<ConfigModule> configProvider;
    public final int kind;

    public StateManagerFactory(ContextModule module, inject.Provider<ConfigModule> configProvider, int kind) {
        this.module = module;
        this.configProvider = configProvider;
        this.kind = kind;
    }

    @Override
    public a_2 get() {
        return new a_2(module.appContext.context, configProvider.get());
    }
}

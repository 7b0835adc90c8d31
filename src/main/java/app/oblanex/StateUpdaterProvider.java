package app.oblanex;

import com.google.android.play.core.assetpacks.b_2;
import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.g_2;

/**
 * Creates a new g_2 on each get(). Sharing comes from the memoizing wrapper in AssetPackComponent.
 */
public final class StateUpdaterProvider implements inject.Provider {
    public final inject.Provider<c_2> packProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<b_2> storeProvider;
    public final inject.Provider<ConfigModule> configProvider;

    public StateUpdaterProvider(inject.Provider<c_2> packProvider, inject.Provider<StateModule> moduleProvider, inject.Provider<b_2> storeProvider, inject.Provider<ConfigModule> configProvider) {
        this.packProvider = packProvider;
        this.moduleProvider = moduleProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // The module and store are wrapped lazily, so the listenerRef and deferredRef delegates
        // are not resolved while this updater is built.
        return new g_2((c_2) this.packProvider.get(), inject.Providers.lazy(this.moduleProvider), inject.Providers.lazy(this.storeProvider), (ConfigModule) this.configProvider.get());
    }
}

/*
 * Resolves the pack store and config eagerly but hands the state module and deferred manager to
 * PackStateUpdater as Lazy values. In AssetPackComponent those two providers are the listenerRef
 * and deferredRef placeholders, still unbound when this provider is created, and their targets
 * lead back to the pack service that takes this updater.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.DeferredPackManager;
import com.google.android.play.core.assetpacks.PackStateUpdater;
import com.google.android.play.core.assetpacks.PackStore;

/**
 * Creates a new PackStateUpdater on each get(). Sharing comes from the memoizing wrapper in AssetPackComponent.
 */
public final class StateUpdaterProvider implements inject.Provider {
    public final inject.Provider<PackStore> packProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<DeferredPackManager> storeProvider;
    public final inject.Provider<ConfigModule> configProvider;

    public StateUpdaterProvider(inject.Provider<PackStore> packProvider, inject.Provider<StateModule> moduleProvider, inject.Provider<DeferredPackManager> storeProvider, inject.Provider<ConfigModule> configProvider) {
        this.packProvider = packProvider;
        this.moduleProvider = moduleProvider;
        this.storeProvider = storeProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        return new PackStateUpdater(this.packProvider.get(), inject.Providers.lazy(this.moduleProvider), inject.Providers.lazy(this.storeProvider), this.configProvider.get());
    }
}

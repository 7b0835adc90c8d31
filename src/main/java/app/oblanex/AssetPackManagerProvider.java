/*
 * Creates an AssetPackManager on each get(), resolving the pack store and deferred manager at once
 * and wrapping the state module and executor in Lazy so they are built only when the manager first
 * uses them. In AssetPackComponent the state module and deferred manager providers are the
 * listenerRef and deferredRef placeholders, both bound before this provider is created there.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.DeferredPackManager;
import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackStore;

import java.util.concurrent.Executor;

public final class AssetPackManagerProvider implements inject.Provider {
    public final inject.Provider<PackStore> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<DeferredPackManager> stateStoreProvider;
    /**
     * AssetPackComponent fills this slot with its memoized callback factory provider.
     */
    public final inject.Provider<parser.ZipParser> parserProvider;
    public final inject.Provider<PackFiles> packProvider;
    public final inject.Provider<ConfigModule> configProvider;
    public final inject.Provider<ServiceState> serviceStateProvider;
    public final inject.Provider<Executor> executorProvider;

    public AssetPackManagerProvider(inject.Provider<PackStore> storeProvider,
                                    inject.Provider<StateModule> moduleProvider,
                                    inject.Provider<DeferredPackManager> stateStoreProvider,
                                    inject.Provider<parser.ZipParser> parserProvider,
                                    inject.Provider<PackFiles> packProvider,
                                    inject.Provider<ConfigModule> configProvider,
                                    inject.Provider<ServiceState> serviceStateProvider,
                                    inject.Provider<Executor> executorProvider) {
        this.storeProvider = storeProvider;
        this.moduleProvider = moduleProvider;
        this.stateStoreProvider = stateStoreProvider;
        this.parserProvider = parserProvider;
        this.packProvider = packProvider;
        this.configProvider = configProvider;
        this.serviceStateProvider = serviceStateProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        PackStore packStore = this.storeProvider.get();
        // Kept lazy so that building the manager does not resolve listenerRef's state module,
        // whose inputs lead back through the deferred manager.
        inject.Lazy<StateModule> module = inject.Providers.lazy(this.moduleProvider);
        DeferredPackManager stateStore = this.stateStoreProvider.get();
        // These dependencies are resolved but not handed to the manager.
        this.parserProvider.get();
        // Each of these calls still runs that provider's get, so those objects have been created
        // once the manager exists.
        this.packProvider.get();
        this.configProvider.get();
        this.serviceStateProvider.get();
        inject.Lazy<Executor> executor = inject.Providers.lazy(this.executorProvider);
        return new AssetPackManager(packStore, module, stateStore, executor);
    }
}

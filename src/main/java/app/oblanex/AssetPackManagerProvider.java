package app.oblanex;

import com.google.android.play.core.assetpacks.b_2;
import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.j_2;

import java.util.concurrent.Executor;

/**
 * Builds AssetPackManager. Several constructor arguments are only resolved and never passed on.
 */
public final class AssetPackManagerProvider implements inject.Provider {
    public final inject.Provider<c_2> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<b_2> stateStoreProvider;
    public final inject.Provider<parser.ZipParser> parserProvider;
    public final inject.Provider<j_2> packProvider;
    public final inject.Provider<ConfigModule> configProvider;
    public final inject.Provider<ServiceState> serviceStateProvider;
    public final inject.Provider<Executor> executorProvider;

    public AssetPackManagerProvider(inject.Provider<c_2> storeProvider,
                                    inject.Provider<StateModule> moduleProvider,
                                    inject.Provider<b_2> stateStoreProvider,
                                    inject.Provider<parser.ZipParser> parserProvider,
                                    inject.Provider<j_2> packProvider,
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
        // Resolution order is store, state store, the four discarded dependencies, then the lazy
        // executor. With memoized providers, as in AssetPackComponent, get() on the discarded ones
        // still creates their shared instances now.
        Object packStore = this.storeProvider.get();
        // The module is lazy, so the listenerRef delegate is not resolved until the manager uses
        // it.
        inject.Lazy module = inject.Providers.lazy(this.moduleProvider);
        Object stateStore = this.stateStoreProvider.get();
        // These dependencies are resolved but not handed to the manager.
        this.parserProvider.get();
        this.packProvider.get();
        this.configProvider.get();
        this.serviceStateProvider.get();
        inject.Lazy executor = inject.Providers.lazy(this.executorProvider);
        return new AssetPackManager((c_2) packStore, module, (b_2) stateStore, executor);
    }
}

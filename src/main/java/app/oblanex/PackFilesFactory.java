/*
 * Supplies a PackFiles on every get(), built from the store, configuration and executor providers.
 * The state-module provider is passed on wrapped by inject.Providers.lazy and is not resolved
 * here.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackStore;

import java.util.concurrent.Executor;

/**
 * Builds the pack files (PackFiles). The module is wrapped lazily: moduleProvider is listenerRef, bound later.
 */
public final class PackFilesFactory implements inject.Provider {
    public final inject.Provider<PackStore> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<ConfigModule> configProvider;
    public final inject.Provider<Executor> executorProvider;

    public PackFilesFactory(inject.Provider<PackStore> storeProvider, inject.Provider<StateModule> moduleProvider,
                            inject.Provider<ConfigModule> configProvider, inject.Provider<Executor> executorProvider) {
        this.storeProvider = storeProvider;
        this.moduleProvider = moduleProvider;
        this.configProvider = configProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        // The module provider is not called here, only wrapped. The store, config and executor
        // providers are called at once, in constructor order, each time get() runs.
        return new PackFiles(this.storeProvider.get(), inject.Providers.lazy(this.moduleProvider), this.configProvider.get(), this.executorProvider.get());
    }
}

/*
 * Provider whose get builds a new DeferredPackManager on each call. It uses the Context from
 * ContextModule and values drawn from eight providers. All of them except moduleProvider are
 * resolved during get. The arguments follow the manager constructor's parameter order.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.DeferredPackManager;
import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackService;

import java.time.Clock;
import java.util.concurrent.Executor;

/**
 * Builds the deferred pack manager (DeferredPackManager), the state store that AssetPackComponent binds into deferredRef.
 * The module (listenerRef) is wrapped lazily.
 */
public final class DeferredPackManagerFactory implements inject.Provider {
    /**
     * Only its appContext.context is read, as the manager's first argument.
     */
    public final ContextModule module;
    public final inject.Provider<PackFiles> packProvider;
    public final inject.Provider<PackService> serviceProvider;
    /**
     * Never called here. It is handed on inside a lazy wrapper, so the StateModule is produced
     * only when the manager first asks for it.
     */
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<ConfigModule> configProvider;
    public final inject.Provider<ServiceState> serviceStateProvider;
    public final inject.Provider<files.FileLoader> fileLoaderProvider;
    public final inject.Provider<Executor> executorProvider;
    public final inject.Provider<Clock> clockProvider;

    public DeferredPackManagerFactory(ContextModule module, inject.Provider<PackFiles> packProvider, inject.Provider<PackService> serviceProvider,
                                      inject.Provider<StateModule> moduleProvider, inject.Provider<ConfigModule> configProvider,
                                      inject.Provider<ServiceState> serviceStateProvider, inject.Provider<files.FileLoader> fileLoaderProvider,
                                      inject.Provider<Executor> executorProvider, inject.Provider<Clock> clockProvider) {
        this.module = module;
        this.packProvider = packProvider;
        this.serviceProvider = serviceProvider;
        this.moduleProvider = moduleProvider;
        this.configProvider = configProvider;
        this.serviceStateProvider = serviceStateProvider;
        this.fileLoaderProvider = fileLoaderProvider;
        this.executorProvider = executorProvider;
        this.clockProvider = clockProvider;
    }

    /**
     * Returns Object because the class implements the raw Provider type, so callers must cast the
     * result to DeferredPackManager.
     */
    @Override
    public final Object get() {
        // Each call asks the providers again, so whether the managers share dependencies depends
        // on whether those providers return the same instances.
        return new DeferredPackManager(this.module.appContext.context, this.packProvider.get(), this.serviceProvider.get(),
            inject.Providers.lazy(this.moduleProvider), this.configProvider.get(), this.serviceStateProvider.get(),
            this.fileLoaderProvider.get(), this.executorProvider.get(), this.clockProvider.get());
    }
}

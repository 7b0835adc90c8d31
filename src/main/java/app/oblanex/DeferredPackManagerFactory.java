package app.oblanex;

import com.google.android.play.core.assetpacks.b_2;
import com.google.android.play.core.assetpacks.h_2;
import com.google.android.play.core.assetpacks.j_2;

import java.time.Clock;
import java.util.concurrent.Executor;

/**
 * Builds the deferred pack manager (b_2), the state store that AssetPackComponent binds into deferredRef.
 * The module (listenerRef) is wrapped lazily.
 */
public final class DeferredPackManagerFactory implements inject.Provider {
    public final ContextModule module;
    public final inject.Provider<j_2> packProvider;
    public final inject.Provider<h_2> serviceProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<ConfigModule> configProvider;
    public final inject.Provider<ServiceState> serviceStateProvider;
    public final inject.Provider<files.FileLoader> fileLoaderProvider;
    public final inject.Provider<Executor> executorProvider;
    public final inject.Provider<Clock> clockProvider;

    public DeferredPackManagerFactory(ContextModule module, inject.Provider<j_2> packProvider, inject.Provider<h_2> serviceProvider,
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

    @Override
    public final Object get() {
        return new b_2(this.module.appContext.context, this.packProvider.get(), this.serviceProvider.get(),
            inject.Providers.lazy(this.moduleProvider), this.configProvider.get(), this.serviceStateProvider.get(),
            this.fileLoaderProvider.get(), this.executorProvider.get(), this.clockProvider.get());
    }
}

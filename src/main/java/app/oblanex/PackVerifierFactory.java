package app.oblanex;

import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.j_2;
import com.google.android.play.core.assetpacks.m_2;

import java.util.concurrent.Executor;

/**
 * Builds the pack verifier (m_2), with the module (listenerRef) wrapped lazily.
 */
public final class PackVerifierFactory implements inject.Provider {
    public final inject.Provider<c_2> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<j_2> packProvider;
    public final inject.Provider<Executor> executorProvider;
    public final inject.Provider<ConfigModule> configProvider;

    public PackVerifierFactory(inject.Provider<c_2> storeProvider, inject.Provider<StateModule> moduleProvider,
                               inject.Provider<j_2> packProvider, inject.Provider<Executor> executorProvider,
                               inject.Provider<ConfigModule> configProvider) {
        this.storeProvider = storeProvider;
        this.moduleProvider = moduleProvider;
        this.packProvider = packProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        return new m_2(this.storeProvider.get(), inject.Providers.lazy(this.moduleProvider), this.packProvider.get(), this.executorProvider.get(), this.configProvider.get());
    }
}

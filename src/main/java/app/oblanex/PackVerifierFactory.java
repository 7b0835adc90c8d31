/*
 * Supplies a PackVerifier on every get(), combining the pack store, a lazily wrapped StateModule
 * provider, the PackFiles, an Executor and the ConfigModule. Four of the five providers are called
 * at once; the module provider is only wrapped.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackStore;
import com.google.android.play.core.assetpacks.PackVerifier;

import java.util.concurrent.Executor;

/**
 * Builds the pack verifier (PackVerifier), with the module (listenerRef) wrapped lazily.
 */
public final class PackVerifierFactory implements inject.Provider {
    public final inject.Provider<PackStore> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<PackFiles> packProvider;
    public final inject.Provider<Executor> executorProvider;
    public final inject.Provider<ConfigModule> configProvider;

    public PackVerifierFactory(inject.Provider<PackStore> storeProvider, inject.Provider<StateModule> moduleProvider,
                               inject.Provider<PackFiles> packProvider, inject.Provider<Executor> executorProvider,
                               inject.Provider<ConfigModule> configProvider) {
        this.storeProvider = storeProvider;
        this.moduleProvider = moduleProvider;
        this.packProvider = packProvider;
        this.executorProvider = executorProvider;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Each get() calls the store, pack, executor and config providers again and wraps the
        // module provider in a new lazy wrapper, so this factory keeps no instance of its own.
        return new PackVerifier(this.storeProvider.get(), inject.Providers.lazy(this.moduleProvider), this.packProvider.get(), this.executorProvider.get(), this.configProvider.get());
    }
}

/*
 * Supplies a PackPipeline on every get(). The store and file loader are resolved at once, while
 * the StateModule provider is passed on wrapped by inject.Providers.lazy without being called.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.PackPipeline;
import com.google.android.play.core.assetpacks.PackStore;

/**
 * Builds the pack pipeline (PackPipeline), with the module (listenerRef) wrapped lazily.
 */
public final class PackPipelineFactory implements inject.Provider {
    public final inject.Provider<PackStore> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<files.FileLoader> fileLoaderProvider;

    public PackPipelineFactory(inject.Provider<PackStore> storeProvider, inject.Provider<StateModule> moduleProvider,
                               inject.Provider<files.FileLoader> fileLoaderProvider) {
        this.storeProvider = storeProvider;
        this.moduleProvider = moduleProvider;
        this.fileLoaderProvider = fileLoaderProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached: a second get() resolves the store and file loader again and makes a
        // new lazy wrapper around the module provider.
        return new PackPipeline(this.storeProvider.get(), inject.Providers.lazy(this.moduleProvider), this.fileLoaderProvider.get());
    }
}

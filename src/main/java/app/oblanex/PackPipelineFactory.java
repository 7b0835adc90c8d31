package app.oblanex;

import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.n_2;

/**
 * Builds the pack pipeline (n_2), with the module (listenerRef) wrapped lazily.
 */
public final class PackPipelineFactory implements inject.Provider {
    public final inject.Provider<c_2> storeProvider;
    public final inject.Provider<StateModule> moduleProvider;
    public final inject.Provider<files.FileLoader> fileLoaderProvider;

    public PackPipelineFactory(inject.Provider<c_2> storeProvider, inject.Provider<StateModule> moduleProvider,
                               inject.Provider<files.FileLoader> fileLoaderProvider) {
        this.storeProvider = storeProvider;
        this.moduleProvider = moduleProvider;
        this.fileLoaderProvider = fileLoaderProvider;
    }

    @Override
    public final Object get() {
        return new n_2(this.storeProvider.get(), inject.Providers.lazy(this.moduleProvider), this.fileLoaderProvider.get());
    }
}

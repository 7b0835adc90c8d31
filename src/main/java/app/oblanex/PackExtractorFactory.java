/*
 * Supplies a new PackExtractor on every get() call, built from whatever the three stored providers
 * return at that moment.
 */
package app.oblanex;

import com.google.android.play.core.assetpacks.PackExtractor;
import com.google.android.play.core.assetpacks.PackFiles;
import com.google.android.play.core.assetpacks.PackStore;

/**
 * Builds the pack extractor (PackExtractor) from the pack files, the pack store and the state listener.
 */
public final class PackExtractorFactory implements inject.Provider {
    public final inject.Provider<PackFiles> packProvider;
    public final inject.Provider<PackStore> storeProvider;
    /**
     * Typed with a wildcard, so whatever this provider returns is passed unchanged as the
     * extractor's third argument.
     */
    public final inject.Provider<?> listenerProvider;

    public PackExtractorFactory(inject.Provider<PackFiles> packProvider, inject.Provider<PackStore> storeProvider, inject.Provider<?> listenerProvider) {
        this.packProvider = packProvider;
        this.storeProvider = storeProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object get() {
        // Nothing is cached: every call asks all three providers again, so whether the parts are
        // shared or fresh depends on those providers.
        return new PackExtractor(this.packProvider.get(), this.storeProvider.get(), this.listenerProvider.get());
    }
}

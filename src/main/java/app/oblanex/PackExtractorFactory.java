package app.oblanex;

import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.j_2;
import com.google.android.play.core.assetpacks.k_2;

/**
 * Builds the pack extractor (k_2) from the pack files, the pack store and the state listener.
 */
public final class PackExtractorFactory implements inject.Provider {
    public final inject.Provider<j_2> packProvider;
    public final inject.Provider<c_2> storeProvider;
    public final inject.Provider<?> listenerProvider;

    public PackExtractorFactory(inject.Provider<j_2> packProvider, inject.Provider<c_2> storeProvider, inject.Provider<?> listenerProvider) {
        this.packProvider = packProvider;
        this.storeProvider = storeProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public final Object get() {
        return new k_2(this.packProvider.get(), this.storeProvider.get(), this.listenerProvider.get());
    }
}

// Stands in for the asset-pack library's extraction-queue factory: a queue (ExtractionQueue) on the pack store.
package factories;

import com.google.android.play.core.assetpacks.ExtractionQueue;
import com.google.android.play.core.assetpacks.PackStore;

public final class PackQueueFactory implements inject.Provider<ExtractionQueue> {
    public final inject.Provider<PackStore> packStoreProvider;

    public PackQueueFactory(inject.Provider<PackStore> packStoreProvider) {
        this.packStoreProvider = packStoreProvider;
    }

    @Override
    public ExtractionQueue get() {
        return new ExtractionQueue(packStoreProvider.get());
    }
}

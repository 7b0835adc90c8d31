// Stands in for the asset-pack library's extraction-queue factory: a queue (q_2) on the pack store.
package factories;

import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.q_2;

public final class PackQueueFactory implements inject.Provider<q_2> {
    public final inject.Provider<c_2> packStoreProvider;

    public PackQueueFactory(inject.Provider<c_2> packStoreProvider) {
        this.packStoreProvider = packStoreProvider;
    }

    @Override
    public q_2 get() {
        return new q_2(packStoreProvider.get());
    }
}

// Stands in for the asset-pack library's notifier factory: a pack notifier (PackNotifier) on the pack store.
package notifications;

import com.google.android.play.core.assetpacks.PackNotifier;
import com.google.android.play.core.assetpacks.PackStore;

public final class PackNotifierFactory implements inject.Provider<PackNotifier> {
    public final inject.Provider<PackStore> packStoreProvider;

    public PackNotifierFactory(inject.Provider<PackStore> packStoreProvider) {
        this.packStoreProvider = packStoreProvider;
    }

    @Override
    public PackNotifier get() {
        return new PackNotifier(packStoreProvider.get());
    }
}

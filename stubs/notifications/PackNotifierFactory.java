// Stands in for the asset-pack library's notifier factory: a pack notifier (l_2) on the pack store.
package notifications;

import com.google.android.play.core.assetpacks.c_2;
import com.google.android.play.core.assetpacks.l_2;

public final class PackNotifierFactory implements inject.Provider<l_2> {
    public final inject.Provider<c_2> packStoreProvider;

    public PackNotifierFactory(inject.Provider<c_2> packStoreProvider) {
        this.packStoreProvider = packStoreProvider;
    }

    @Override
    public l_2 get() {
        return new l_2(packStoreProvider.get());
    }
}

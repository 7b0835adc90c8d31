// Stands in for the asset-pack library's pack notifier: the pack store it reports on.
package com.google.android.play.core.assetpacks;

public final class PackNotifier {
    public final PackStore packStore;

    public PackNotifier(PackStore packStore) {
        this.packStore = packStore;
    }
}

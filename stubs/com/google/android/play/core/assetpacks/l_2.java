// Stands in for the asset-pack library's pack notifier (l_2): the pack store it reports on.
package com.google.android.play.core.assetpacks;

public final class l_2 {
    public final c_2 packStore;

    public l_2(c_2 packStore) {
        this.packStore = packStore;
    }
}

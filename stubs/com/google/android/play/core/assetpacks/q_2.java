// Stands in for the asset-pack library's extraction queue (q_2): the pack store it queues work for.
package com.google.android.play.core.assetpacks;

public final class q_2 {
    public final c_2 packStore;

    public q_2(c_2 packStore) {
        this.packStore = packStore;
    }
}

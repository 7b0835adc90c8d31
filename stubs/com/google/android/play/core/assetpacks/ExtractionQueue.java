// Stands in for the asset-pack library's extraction queue: the pack store it queues work for.
package com.google.android.play.core.assetpacks;

public final class ExtractionQueue {
    public final PackStore packStore;

    public ExtractionQueue(PackStore packStore) {
        this.packStore = packStore;
    }
}

// Stands in for the asset-pack library's task Runnable (the int says which task; 9 = the manager's activation task).
package tasks;

import app.oblanex.AssetPackManager;

public final class IndexedRunnable implements Runnable {
    public final AssetPackManager manager;
    public final int kind;

    public IndexedRunnable(AssetPackManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    /** Brings up the manager's state module (lazy until now), which listens for pack states. */
    @Override
    public void run() {
        manager.moduleProvider.get();
    }
}

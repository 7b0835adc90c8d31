/*
 * Holds the pack store, a lazily built state module, the deferred pack manager and a lazy
 * executor, and switches the deferred manager's active flag, starting background work when
 * activation finds nothing pending.
 */
package app.oblanex;

import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.DeferredPackManager;
import com.google.android.play.core.assetpacks.PackStore;

import java.util.concurrent.Executor;

public final class AssetPackManager {
    public static final logging.Logger logger = new logging.Logger("AssetPackManager");
    public final PackStore packStore;
    public final inject.Lazy<StateModule> moduleProvider;
    public final DeferredPackManager stateStore;
    public final inject.Lazy<Executor> executorProvider;

    public final void setActive(boolean isActive) {
        state.StateStoreImpl store = this.stateStore;
        boolean isPending;
        // pending is read before active changes, so it reflects the store as it was when this call
        // began.
        synchronized (store) {
            isPending = store.pending != null;
        }
        state.StateStoreImpl activeStore = this.stateStore;
        synchronized (activeStore) {
            activeStore.active = isActive;
            activeStore.update();
        }
        // setActive(true) with pending null submits the task; setActive(false), or true while a
        // pending value exists, submits nothing.
        if (isActive && !isPending) {
            this.executorProvider.get().execute(new tasks.IndexedRunnable(this, 9));
        }
    }

    public AssetPackManager(PackStore packStore, inject.Lazy<StateModule> moduleProvider, DeferredPackManager stateStore, inject.Lazy<Executor> executorProvider) {
        new Handler(Looper.getMainLooper());
        this.packStore = packStore;
        this.moduleProvider = moduleProvider;
        this.stateStore = stateStore;
        this.executorProvider = executorProvider;
    }
}

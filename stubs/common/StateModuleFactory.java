// Stands in for the asset-pack library's state-module factory: the state manager and the pack-state listener together.
package common;

import app.oblanex.ContextModule;
import app.oblanex.StateModule;

import com.google.android.play.core.assetpacks.PackStateManager;

/**
 * Each get() builds a new StateModule from the state manager and the listener that its two
 * providers give.
 */
public final class StateModuleFactory implements inject.Provider<StateModule> {
    public final ContextModule module;
    public final inject.Provider<PackStateManager> stateManagerProvider;
    public final inject.Provider<?> listenerProvider;

    public StateModuleFactory(ContextModule module, inject.Provider<PackStateManager> stateManagerProvider, inject.Provider<?> listenerProvider) {
        this.module = module;
        this.stateManagerProvider = stateManagerProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public StateModule get() {
        return new StateModule(stateManagerProvider.get(), listenerProvider.get());
    }
}

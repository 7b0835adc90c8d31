package app.oblanex;

import com.google.android.play.core.assetpacks.PackStateManager;

/**
 * The state manager together with the listener that receives pack states.
 */
public final class StateModule {
    public final PackStateManager stateManager;
    public final Object listener;

    public StateModule(PackStateManager stateManager, Object listener) {
        this.stateManager = stateManager;
        this.listener = listener;
    }
}

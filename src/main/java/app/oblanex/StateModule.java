package app.oblanex;

import com.google.android.play.core.assetpacks.a_2;

/**
 * The state manager together with the listener that receives pack states.
 */
public final class StateModule {
    public final a_2 stateManager;
    public final Object listener;

    public StateModule(a_2 stateManager, Object listener) {
        this.stateManager = stateManager;
        this.listener = listener;
    }
}

// Stands in for the asset-pack library's listener lifecycle: keeps the manager active while one of the app's screens is resumed.
package lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.oblanex.AssetPackManager;
import app.oblanex.ContextModule;

/**
 * Each get() registers new callbacks on the application, which set the manager active when any
 * screen resumes and inactive when one pauses.
 */
public final class ListenerLifecycleProviderImpl implements inject.Provider<Application.ActivityLifecycleCallbacks> {
    public final inject.Provider<AssetPackManager> managerProvider;
    public final ContextModule module;

    public ListenerLifecycleProviderImpl(inject.Provider<AssetPackManager> managerProvider, ContextModule module) {
        this.managerProvider = managerProvider;
        this.module = module;
    }

    @Override
    public Application.ActivityLifecycleCallbacks get() {
        Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { managerProvider.get().setActive(true); }
            @Override public void onActivityPaused(Activity activity) { managerProvider.get().setActive(false); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        };
        ((Application) module.appContext.context.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
        return callbacks;
    }
}

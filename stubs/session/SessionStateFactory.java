// Stands in for the asset-pack library's session-state factory: the session whose packs live under the app's files folder.
package session;

import android.content.Context;

import app.oblanex.ContextModule;
import app.oblanex.SessionState;

import java.io.File;

public final class SessionStateFactory implements inject.Provider<SessionState> {
    public final ContextModule module;

    public SessionStateFactory(ContextModule module) {
        this.module = module;
    }

    @Override
    public SessionState get() {
        Context context = module.appContext.context;
        return new SessionState(new File(context.getFilesDir(), "assetpacks"));
    }
}

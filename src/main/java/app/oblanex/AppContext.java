package app.oblanex;

import android.content.Context;

/**
 * The input of an AssetPackComponent: the context of the app whose packs it manages.
 */
public final class AppContext {
    public final Context context;

    public AppContext(Context context) {
        this.context = context;
    }
}

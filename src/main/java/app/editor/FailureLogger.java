package app.editor;

import android.util.Log;

/**
 * Only logs the failure. Nothing is shown to the user.
 */
public final class FailureLogger implements ca.d_2 {
    @Override
    public final void d(Exception e) {
        Log.d("u", "onFailure: " + e.getLocalizedMessage());
    }
}

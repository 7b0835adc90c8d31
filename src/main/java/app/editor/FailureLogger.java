/*
 * Failure listener that logs the exception's localized message at debug level under tag "u", and
 * does nothing else.
 */
package app.editor;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureLogger implements OnFailureListener {
    @Override
    public final void onFailure(Exception e) {
        Log.d("u", "onFailure: " + e.getLocalizedMessage());
    }
}

/*
 * Reports a failed status request to the given callback as onResult(false) after logging the
 * Volley error. No retry is made.
 */
package app.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.telsaza.utils.ServerHit;

public final class StatusErrorListener implements Response.ErrorListener {
    public final ServerHit.StatusCallback listener;

    public StatusErrorListener(ServerHit.StatusCallback statusCallback) {
        this.listener = statusCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ServerHit.StatusCallback statusCallback = this.listener;
        Log.e("ServerHit", volleyError.toString());
        // The callback is called without a null check, so it must be set when the listener is
        // constructed.
        statusCallback.onResult(false);
    }
}

/*
 * Works like StatusErrorListener: logs the Volley error under the "ServerHit" tag and answers the
 * StatusCallback with onResult(false).
 */
package app.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.telsaza.utils.ServerHit;

public final class StatusRequestErrorListener implements Response.ErrorListener {
    public final ServerHit.StatusCallback listener;

    public StatusRequestErrorListener(ServerHit.StatusCallback statusCallback) {
        this.listener = statusCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ServerHit.StatusCallback statusCallback = this.listener;
        // toString is called on the error directly, so a null error would throw before the
        // callback runs.
        Log.e("ServerHit", volleyError.toString());
        statusCallback.onResult(false);
    }
}

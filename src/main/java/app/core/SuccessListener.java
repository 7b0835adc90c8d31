package app.core;

import android.util.Log;

import com.android.volley.Response;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONObject;

/**
 * Logs the answer and reports true to the status callback; StatusErrorListener is its failure twin.
 */
public final class SuccessListener implements Response.Listener<JSONObject> {
    public final ServerHit.StatusCallback listener;

    public SuccessListener(ServerHit.StatusCallback statusCallback) {
        this.listener = statusCallback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        Log.d("ServerHit", String.valueOf(response));
        listener.onResult(true);
    }
}

/*
 * Callback for a ServerHit call whose result is a Gson JsonObject. Success logs the object and
 * failure logs the Volley error, both under the tag "ServerHit", and nothing else changes.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.telsaza.telsaza.utils.ServerHit;

/**
 * Logs the server's answer to the device-token registration.
 */
public final class FcmRegistrationCallback implements ServerHit.Callback<JsonObject> {
    public final Context context;

    public FcmRegistrationCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JsonObject result) {
        // The concatenation uses JsonObject.toString, so the whole JSON body is written to the
        // log.
        Log.d("ServerHit", "sendFCMRegistrationRequest: registered " + result);
    }

    @Override
    public void onFailure(VolleyError error) {
        Log.e("ServerHit", "sendFCMRegistrationRequest: " + error);
    }
}

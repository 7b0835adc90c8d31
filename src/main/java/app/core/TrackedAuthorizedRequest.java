/*
 * A Volley PUT request with a JSON body that authorizes itself from the stored social-login
 * credentials and counts how often its headers are built. The count lives on the ServerHit object
 * passed in, so every request sharing that object adds to one running total.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.telsaza.telsaza.utils.ServerHit;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class TrackedAuthorizedRequest extends JsonObjectRequest {

    public final Activity activity;
    public final ServerHit serverHit;

    public TrackedAuthorizedRequest(String url,
                                    JSONObject jsonObject,
                                    Activity activity, ServerHit serverHitTracked,
                                    Response.Listener<JSONObject> responseListener,
                                    Response.ErrorListener errorListener) {
        // The JSON body goes to the parent, which sends it as the request content.
        super(Method.PUT, url, jsonObject, responseListener, errorListener);
        this.activity = activity;
        this.serverHit = serverHitTracked;
    }


    /**
     * Passing some request headers
     */

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        String username = PrefsManager.getInstance(activity).getSocialLoginUsername();
        String apiKey = PrefsManager.getInstance(activity).getSocialLoginApiKey();
        params.put("Authorization", "ApiKey " + username + ":" + apiKey);

        // apply tracking
        int callCount = ++serverHit.headerRequestCount;
        // The increment happens before the read, so the logged number is the new total, for
        // example 5 on the fifth build. This counts calls to getHeaders, not distinct requests.
        Log.d("ServerHit", "getHeaders: called: " + callCount);
        return params;
    }
}

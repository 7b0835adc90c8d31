/*
 * A Volley JSON request that sends a string supplied by the caller as its UTF-8 body and signs
 * every send with the stored social-login credentials. The body is a raw string, but the response
 * is still parsed as a JSONObject and passed to the given listener or error listener.
 */
package app.core;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthorizedGetRequest extends JsonObjectRequest {

    public final Activity activity;
    public final String requestBody;

    public AuthorizedGetRequest(String url,
                                Activity activity,
                                String requestBody,
                                Response.Listener<JSONObject> listenerTracked,
                                Response.ErrorListener errorListener) {

        // The method is POST and the JSON argument is null, so the parent builds no body of its
        // own and the payload comes only from getBody below.
        super(Method.POST, url, null, listenerTracked, errorListener);

        this.activity = activity;
        this.requestBody = requestBody;
    }

    @Override
    public final byte[] getBody() {
        // A null requestBody sends no payload at all instead of an empty array.
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Passing some request headers
     */

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        // calling get username method of PrefsManager class
        String username = PrefsManager.getInstance(activity).getSocialLoginUsername();
        // calling getSocialLoginApiKey method of PrefsManager class
        String apiKey = PrefsManager.getInstance(activity).getSocialLoginApiKey();
        // Volley asks for headers when it sends, and the credentials are read from preferences at
        // that moment, so a login made after construction still applies. With nothing stored the
        // header reads "ApiKey null:null".
        params.put("Authorization", "ApiKey " + username + ":" + apiKey);
        return params;
    }
}

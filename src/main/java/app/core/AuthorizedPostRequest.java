/*
 * A Volley JSON request sent with the PUT method, whose body is the given JSONObject. Its headers
 * carry a JSON content type and an ApiKey authorization built from the stored social-login
 * username and key.
 */
package app.core;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AuthorizedPostRequest extends JsonObjectRequest {

    public final Activity activity;

    public AuthorizedPostRequest(String url,
                                 JSONObject jsonObject,
                                 Activity activity,
                                 Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // The activity is only used as a Context to reach PrefsManager when the headers are built.
        super(Method.PUT, url, jsonObject, responseListener, errorListener);
        this.activity = activity;
    }


    /**
     * Passing some request headers
     */

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        String username = PrefsManager.getInstance(activity).getSocialLoginUsername();
        String apiKey = PrefsManager.getInstance(activity).getSocialLoginApiKey();
        // The header has the form "ApiKey username:key", for example "ApiKey u1:k1". The values
        // are read at send time, not when the request is constructed.
        params.put("Authorization", "ApiKey " + username + ":" + apiKey);
        return params;
    }
}

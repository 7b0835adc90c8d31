package app.core;

import android.app.Activity;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A request whose headers carry the stored social-login credentials.
 */
public final class AuthorizedGetRequest extends a5.g_2 {

    public final Activity activity;

    public AuthorizedGetRequest(String url,
                                Activity activity,
                                String requestBody,
                                Response.Listener<JSONObject> listenerTracked,
                                Response.ErrorListener errorListener) {

        super(url, requestBody, listenerTracked, errorListener);

        this.activity = activity;
    }

    /**
     * Passing some request headers
     */

    @Override
    public final Map<String, String> n() throws AuthFailureError {
        // Headers are rebuilt from preferences on every call, so a new login applies to later
        // requests. Missing values give "ApiKey null:null"; stored values give, for example,
        // "ApiKey ann:k1".
        Map<String, String> params = new HashMap<>();
        params.put("Content-Type", "application/json");
        // calling get username method of PrefsManager class
        String username = PrefsManager.getInstance(activity).getSocialLoginUsername();
        // calling getSocialLoginApiKey method of PrefsManager class
        String apiKey = PrefsManager.getInstance(activity).getSocialLoginApiKey();
        params.put("Authorization", "ApiKey " + username + ":" + apiKey);
        return params;
    }
}

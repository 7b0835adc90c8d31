/*
 * Turns a failed login-status request into onResult(false) after logging the error.
 */
package app.core;

import android.util.Log;

import app.callback.BooleanCallback;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.telsaza.utils.ServerHit;

public final class LoginStatusErrorListener implements Response.ErrorListener {
    public final ServerHit.LoginStatusCallback listener;

    public LoginStatusErrorListener(ServerHit.LoginStatusCallback loginStatusCallback) {
        this.listener = loginStatusCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ServerHit.LoginStatusCallback loginStatusCallback = this.listener;
        Log.e("ServerHit", volleyError.toString());
        // The callback is cast to BooleanCallback, so it must also implement that interface,
        // otherwise the cast throws ClassCastException.
        BooleanCallback callback = (BooleanCallback) loginStatusCallback;
        callback.onResult(false);
    }
}

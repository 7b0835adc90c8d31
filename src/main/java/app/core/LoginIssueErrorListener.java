/*
 * Handles a failed login-issue report by keeping the report for a later attempt. Unless the server
 * answered with an HTML page, the message text and a request code are written to shared
 * preferences, where PrefsManager.getLoginIssueRequest can read them back.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LoginIssueErrorListener implements Response.ErrorListener {
    public final Context context;
    public final String finalMessage;
    public final int loginIssueReqCode;

    public LoginIssueErrorListener(Context context, String str) {
        this.context = context;
        this.finalMessage = str;
        // This constructor always sets the code to 0, so 0 is the code every stored report gets.
        this.loginIssueReqCode = 0;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Context context = this.context;
        String finalMessage = this.finalMessage;
        int requestCode = this.loginIssueReqCode;
        // A null error or null message skips the HTML check and goes straight to storing, so a
        // timeout with no message still saves the report.
        String msg = volleyError == null ? null : volleyError.getMessage();
        // an HTML error page is only logged; any other failure keeps the request stored offline
        if (msg != null && volleyError.getMessage().contains("org.json.JSONException: Value <html><head>< of type java.lang.String cannot be converted to JSONObject")) {
            Log.e("ServerHit", "loginIssueUpdate: " + volleyError);
            return;
        }
        // Only one pending report is kept; each new failure overwrites the previous one.
        PrefsManager.getInstance(context).saveString("LOGIN_ISSUE_REQUEST_OFFLINE", finalMessage);
        PrefsManager.getInstance(context).saveInt("LOGIN_ISSUE_REQ_CODE", requestCode);
    }
}

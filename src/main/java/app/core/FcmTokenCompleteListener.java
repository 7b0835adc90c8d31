/*
 * Receives the result of a Firebase messaging token fetch and, when a non-empty token arrives,
 * registers it with the backend for the stored social-login user. A JSON copy of the token and the
 * user is built only to be pretty-printed into the debug log. The actual send goes through
 * ServerHit's apiService as an FCMPojo, with FcmRegistrationCallback handling the reply.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONException;
import org.json.JSONObject;

public final class FcmTokenCompleteListener implements OnCompleteListener<String> {
    public final Context context;
    public final ServerHit serverHit;

    public FcmTokenCompleteListener(Context context, ServerHit serverHit) {
        this.context = context;
        this.serverHit = serverHit;
    }

    @Override
    public final void onComplete(Task<String> task) {
        Context context = this.context;
        ServerHit serverHit = this.serverHit;
        // A failed task, a null token and an empty token all become null, and then the whole
        // registration is skipped.
        String str = task.isSuccessful() && task.getResult() != null && !TextUtils.isEmpty(task.getResult()) ? task.getResult() : null;
        if (!TextUtils.isEmpty(str)) {
            JSONObject deviceObj = new JSONObject();
            try {
                deviceObj.put("registration_id", str);
                deviceObj.put("user", PrefsManager.getInstance(context).getSocialLoginUsername());
                // toString(4) indents the JSON by four spaces for readability. A JSONException
                // only costs the log line; the registration below still runs.
                Log.d("ServerHit", "sendFCMRegistrationRequest: " + deviceObj.toString(4));
            } catch (JSONException e) {
                String message = e.getMessage();
                if (message != null) {
                    Log.e("ServerHit", message);
                }
            }
            String name = PrefsManager.getInstance(context).getSocialLoginUsername();
            // The username is read again and sent as it is, so it is null when no login is stored.
            serverHit.apiService.registerFcmToken(new ServerHit.FCMPojo(str, name)).enqueue(new FcmRegistrationCallback(context));
        }
    }
}

/*
 * Volley error handler for the answer post, the failure side of AnswerSuccessListener.
 */
package listeners;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.telsaza.utils.ServerHit;

/** Logs a failed answer post and reports it without an answer. */
public final class AnswerErrorListener implements Response.ErrorListener {
    public final ServerHit.AnswerCallback callback;

    public AnswerErrorListener(ServerHit.AnswerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.e("ServerHit", volleyError.toString());
        // The model is null here, so callers must check the flag before they read it.
        callback.onResult(false, null);
    }
}

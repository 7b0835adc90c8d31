/*
 * Volley success handler for the answer post and the counterpart of AnswerErrorListener, which
 * sends false and null where this sends true and a parsed model.
 */
package core;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONObject;

/** Reads the posted answer from the server's reply and reports it as a success. */
public final class AnswerSuccessListener implements Response.Listener<JSONObject> {
    public final ServerHit.AnswerCallback callback;

    public AnswerSuccessListener(ServerHit.AnswerCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onResponse(JSONObject response) {
        Log.d("ServerHit", String.valueOf(response));
        // Gson maps the reply's JSON text onto ObjectModel by field name, skipping keys that have
        // no matching field.
        callback.onResult(true, new Gson().fromJson(response.toString(), ObjectModel.class));
    }
}

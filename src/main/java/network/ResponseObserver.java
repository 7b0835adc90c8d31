package network;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.telsaza.telsaza.utils.ServerHit;

import quizdata.ResponseHandler;

/**
 * Hands the answer of a server call, or its failure, to the response handler.
 */
public final class ResponseObserver implements ServerHit.Callback<JsonObject> {
    public final ResponseHandler handler;

    public ResponseObserver(ResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(JsonObject result) {
        handler.onResponse(result);
    }

    @Override
    public void onFailure(VolleyError error) {
        handler.onFailure(error);
    }
}

package quizdata;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.telsaza.telsaza.utils.ServerHit;

/**
 * Maps the server's answer to a quiz submission onto the QuizCallback: an answer is a success, a
 * failure is an error with its message.
 */
public final class ResponseHandler implements ServerHit.Callback<JsonObject> {
    public final QuizCallback callback;

    public ResponseHandler(QuizCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(JsonObject result) {
        callback.onSuccess();
    }

    @Override
    public void onFailure(VolleyError error) {
        callback.onError(String.valueOf(error.getMessage()));
    }
}

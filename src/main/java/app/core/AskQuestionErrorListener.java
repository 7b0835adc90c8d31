/*
 * Turns a failed question-submission request into a negative result: the Volley error is logged,
 * and the callback gets onResult(false, null), where the null means there is no response data.
 */
package app.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.telsaza.activities.AskQuestionActivity;
import com.telsaza.telsaza.utils.ServerHit;

public final class AskQuestionErrorListener implements Response.ErrorListener {
    public final ServerHit.QuestionStatusCallback listener;

    public AskQuestionErrorListener(ServerHit.QuestionStatusCallback questionStatusCallback) {
        this.listener = questionStatusCallback;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ServerHit.QuestionStatusCallback questionStatusCallback = this.listener;
        // The stored callback is cast on the next line, so it must be an
        // AskQuestionActivity.SubmitQuestionTask.ResultHandler or a ClassCastException is thrown
        // before any result is delivered.
        Log.e("ServerHit", volleyError.toString());
        ((AskQuestionActivity.SubmitQuestionTask.ResultHandler) questionStatusCallback).onResult(false, null);
    }
}

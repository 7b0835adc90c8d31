/*
 * A one-field form that posts text to the server, either as a new question to ApiUrls.questionUrl
 * or, in EDIT_ANSWER mode, to the answer's detail URL built from its id. The submit button stays
 * disabled while a request is in flight. SubmitQuestionTask sends an AuthorizedPostRequest through
 * ServerHit's queue, and its ResultHandler re-enables the button, then either closes the screen or
 * shows an error toast.
 */
package com.telsaza.telsaza.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.telsaza.science.R;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.BaseActivity;
import app.core.ApiUrls;
import app.core.AskQuestionErrorListener;
import app.core.AuthorizedPostRequest;
import app.core.PrefsManager;

/**
 * The form for a new question (EDIT_DELETE_TYPE "ASK_NEW_QUESTION") or for the new text of one's
 * answer ("EDIT_ANSWER" with the answer's "id" and "content"). It closes with RESULT_OK once the
 * server accepts the text.
 */
public class AskQuestionActivity extends BaseActivity {

    public EditText contentEditText;
    public Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        contentEditText = findViewById(R.id.editQuestion);
        submitButton = findViewById(R.id.btnSubmitQuestion);

        // Any other or missing type, such as ASK_NEW_QUESTION, falls back to posting a new
        // question.
        final boolean editAnswer = "EDIT_ANSWER".equals(getIntent().getStringExtra("EDIT_DELETE_TYPE"));
        // Defaults to 0 and is used only in edit mode, to build the URL.
        final int id = getIntent().getIntExtra("id", 0);
        if (editAnswer) {
            // The answer's current text is prefilled so the user edits it instead of retyping it.
            contentEditText.setText(getIntent().getStringExtra("content"));
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    // The text is trimmed, but an empty field is still sent.
                    json.put("content", contentEditText.getText().toString().trim());
                    json.put("author", PrefsManager.getInstance(getApplicationContext()).getSocialLoginUsername());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Disabled before sending so a second tap cannot post the text twice;
                // ResultHandler turns it back on.
                submitButton.setEnabled(false);
                // For answer id 42 the URL is answerDetailUrl followed by "42/"; otherwise it is
                // the fixed question URL.
                String url = editAnswer ? ApiUrls.answerDetailUrl + id + "/" : ApiUrls.questionUrl;
                new SubmitQuestionTask(AskQuestionActivity.this).submit(url, json);
            }
        });
    }

    /** Sends the form and reports the server's answer to its ResultHandler. */
    public static final class SubmitQuestionTask {
        public final AskQuestionActivity activity;

        public SubmitQuestionTask(AskQuestionActivity activity) {
            this.activity = activity;
        }

        public final void submit(String url, JSONObject body) {
            // One handler serves both outcomes: success reaches it through the listener below with
            // true, and the same handler is given to AskQuestionErrorListener.
            final ResultHandler handler = new ResultHandler();
            Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    // The response is passed on, but ResultHandler does not read it.
                    handler.onResult(true, response);
                }
            };
            ServerHit.Companion.addToRequestQueue(new AuthorizedPostRequest(url, body, activity, successListener,
                    new AskQuestionErrorListener(handler)), activity);
        }

        /** Closes the form on success; on failure says so and lets the user try again. */
        public final class ResultHandler implements ServerHit.QuestionStatusCallback {
            public final void onResult(boolean success, Object result) {
                // Re-enabled on both outcomes, so after a failure the user can tap submit again.
                activity.submitButton.setEnabled(true);
                if (success) {
                    Toast.makeText(activity, activity.getString(R.string.question_submitted), Toast.LENGTH_SHORT).show();
                    // RESULT_OK is what a caller started for a result, such as QuestionPage with
                    // code 4, receives before this screen closes.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}

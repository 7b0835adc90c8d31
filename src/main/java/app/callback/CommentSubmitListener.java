/*
 * Posts a new comment from the question page's comment field. It trims the text and rejects empty
 * input with a toast. Otherwise it disables the button, builds a JSON body with content, author
 * name and the question model's id, shows a loader and queues an authorized POST. On success the
 * page reloads to show the comment; on failure a toast appears and the write-answer layout is
 * hidden.
 */
package app.callback;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.ApiUrls;
import app.core.AuthorizedPostRequest;
import app.core.StatusErrorListener;
import app.core.SuccessListener;
import app.core.PrefsManager;
import app.core.ProgressLoader;

public final class CommentSubmitListener implements View.OnClickListener {
    /**
     * The comment field is looked up in rootView on each click, so the text current at the tap is
     * read.
     */
    public final QuestionPage questionPage;
    public final View rootView;
    public final ObjectModel model;

    @Override
    public final void onClick(final View v) {
        // Trimming first means input made only of spaces counts as empty and is rejected.
        final String comment = ((EditText) rootView.findViewById(R.id.editComment)).getText().toString().trim();

        // Check for empty data in the form
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(questionPage.getApplicationContext(),
                    questionPage.getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
        } else {
            // Disabling the button before the request keeps further taps from queueing more posts
            // while this one is in flight.
            v.setEnabled(false);
            if (comment.length() > 0) {

                JSONObject jObjCommentQData = new JSONObject();
                try {
                    jObjCommentQData.put("content", comment);
                    jObjCommentQData.put("author", PrefsManager.getInstance(questionPage
                            .getApplicationContext()).getSocialLoginUsername());
                    // type_id is sent as a string, so a model id of 57 becomes "57".
                    jObjCommentQData.put("type_id", Integer.toString(model.getId().intValue()));
                } catch (JSONException e) {
                    Log.e(questionPage.logTag, "JSONException WTF??");
                }
                Log.d(questionPage.logTag, jObjCommentQData.toString());
                final ProgressLoader loader = new ProgressLoader();
                loader.show(questionPage.activity, null, null);
                ServerHit.Companion companion = ServerHit.Companion;
                companion.prepare();
                QuestionPage activity = questionPage.activity;
                // The success and error listeners both wrap this one callback, which hides the
                // loader before reacting.
                ServerHit.PostCommentCallback callback = new ServerHit.PostCommentCallback() {
                    @Override
                    public final void onPosted(boolean success) {
                        loader.hide();
                        if (success) {
                            // On successfully posting comment, reload the page so that it reflects newly added comment
                            questionPage.reloadPage();
                        } else {
                            Toast.makeText(questionPage.activity, questionPage.getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                                    .show();
                            questionPage.writeAnswerLayout.setVisibility(View.GONE);
                        }
                    }
                };
                Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.POST_COMMENT);
                String url = ApiUrls.POST_COMMENT;
                SuccessListener successListener = new SuccessListener(callback);
                StatusErrorListener errorListener = new StatusErrorListener(callback);
                companion.addToRequestQueue(
                        new AuthorizedPostRequest(url, jObjCommentQData, activity, successListener, errorListener), activity);
            }
        }
    }

    public CommentSubmitListener(QuestionPage questionpage, View view, ObjectModel model) {
        questionPage = questionpage;
        rootView = view;
        this.model = model;
    }
}

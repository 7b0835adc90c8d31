/*
 * Checks that the dialog's text is not blank, then builds a JSON body with the comment text, the
 * logged-in social username as author and the item's type id. It shows a progress loader and
 * queues an authorized POST to the comment detail URL for the comment's id. The loader and the
 * edit callback are both handed to CommentDeleteCallback, which receives the success or
 * status-error reply. The parent listener must be an edit callback whose owner links to the
 * question page, the item model and the comment being edited.
 */
package com.telsaza.telsaza.others;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.utils.ServerHit;

import app.core.ApiUrls;
import app.core.PrefsManager;
import app.core.ProgressLoader;
import app.core.AuthorizedPostRequest;
import app.core.StatusErrorListener;
import app.core.SuccessListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.CommentDeleteCallback;
import app.callback.CommentEditClickListener;

/**
 * Sends the edited comment for the current item, then dismisses the dialog. The reply goes to
 * CommentDeleteCallback.
 */
public final class CommentSubmitListener implements View.OnClickListener
{
    public final Activity activity;

    public final EditText commentInput;

    public final AlertDialog dialog;

    public final AppRater.CommentListener parent;

    public CommentSubmitListener(final EditText commentInput, final Activity activity, final AppRater.CommentListener parent,
                                  final AlertDialog dialog)
    {
        this.commentInput = commentInput;
        this.activity = activity;
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v)
    {
        // Text made only of spaces counts as empty. The toast is shown, the dialog stays open and
        // no request is made.
        if(TextUtils.isEmpty(commentInput.getText().toString().trim()))
        {
            Toast.makeText(activity, "Enter comment", Toast.LENGTH_SHORT).show();
            return;
        }

        // The untrimmed text is sent, so leading and trailing spaces reach the server.
        String comment = commentInput.getText().toString();
        // parent must be a CommentEditClickListener.EditCallback; any other CommentListener throws
        // ClassCastException here.
        CommentEditClickListener.EditCallback callback = (CommentEditClickListener.EditCallback) parent;
        JSONObject commentJSON = new JSONObject();
        try
        {
            commentJSON.put("content", comment);
            commentJSON.put("author", PrefsManager.getInstance(callback.getOwner().holder.questionPage
                    .getApplicationContext()).getSocialLoginUsername());
            commentJSON.put("type_id", Integer.toString(callback.getOwner().holder.model.getTypeId()
                    .intValue()));
        }
        catch(JSONException e)
        {
            // If a put fails, the body keeps only the fields set before the failure, and the
            // request below is still sent.
            Log.e(callback.getOwner().holder.questionPage.logTag, "JSONException WTF??");
        }
        ProgressLoader loader = new ProgressLoader();
        // The loader is shown before the request is queued, and it is passed to
        // CommentDeleteCallback together with the callback.
        loader.show(callback.getOwner().holder.questionPage.activity, null, null);
        ServerHit.Companion server = ServerHit.Companion;
        server.prepare();
        CommentEditClickListener listener = callback.getOwner();
        QuestionPage questionActivity = listener.holder.questionPage.activity;
        int itemId = listener.comment.getId();
        CommentDeleteCallback postCallback = new CommentDeleteCallback(callback, loader);
        Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.commentOfDetailUrl);
        // For example, item id 42 gives commentOfDetailUrl + "42/".
        String url = ApiUrls.commentOfDetailUrl + itemId + "/";
        SuccessListener responseListener = new SuccessListener(postCallback);
        StatusErrorListener errorListener = new StatusErrorListener(postCallback);
        server.addToRequestQueue(new AuthorizedPostRequest(url, commentJSON, questionActivity,
                responseListener, errorListener), questionActivity);
        // The dialog closes as soon as the request is queued, before any reply arrives.
        dialog.dismiss();
    }
}

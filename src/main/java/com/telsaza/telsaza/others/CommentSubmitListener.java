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

import app.network.ServerErrorListener;

import app.core.ApiUrls;
import app.core.PrefsManager;
import app.core.ProgressLoader;
import app.core.ServerJsonRequest;
import app.core.ServerResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.CommentButtonListener;
import app.callback.CommentPostCallback;

/**
 * Posts the typed comment for the current item, then dismisses the dialog. The reply goes to
 * CommentPostCallback.
 */
public final class CommentSubmitListener implements View.OnClickListener
{
    public final Activity activity;

    public final EditText commentInput;

    public final AlertDialog dialog;

    public final AppRater.CommentCallback parent;

    public CommentSubmitListener(final EditText commentInput, final Activity activity, final AppRater.CommentCallback parent,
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
        // Whitespace-only input is rejected and the dialog stays open. The untrimmed text is what
        // gets sent.
        if(TextUtils.isEmpty(commentInput.getText().toString().trim()))
        {
            Toast.makeText(activity, "Enter comment", Toast.LENGTH_SHORT).show();
            return;
        }

        String comment = commentInput.getText().toString();
        // parent must be a CommentButtonListener.DialogCallback; any other CommentCallback throws
        // ClassCastException here.
        CommentButtonListener.DialogCallback callback = (CommentButtonListener.DialogCallback) parent;
        JSONObject commentJSON = new JSONObject();
        try
        {
            commentJSON.put("content", comment);
            commentJSON.put("author", PrefsManager.getInstance(callback.this$0.host.questionPage
                    .getApplicationContext()).getAuthor());
            // type_id is sent as a string, not as a JSON number.
            commentJSON.put("type_id", Integer.toString(callback.this$0.host.question.getTypeId()
                    .intValue()));
        }
        catch(JSONException e)
        {
            // Even after this error the request is still sent, carrying whatever fields were added
            // before the failure.
            Log.e(callback.this$0.host.questionPage.tag, "JSONException WTF??");
        }
        ProgressLoader loader = new ProgressLoader();
        loader.show(callback.this$0.host.questionPage.activity, null, null);
        ServerHit.Companion server = ServerHit.Companion;
        server.prepare();
        CommentButtonListener listener = callback.this$0;
        QuestionPage questionActivity = listener.host.questionPage.activity;
        int itemId = listener.item.getId();
        CommentPostCallback postCallback = new CommentPostCallback(callback, loader);
        Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.commentsUrl);
        // For example, item id 42 gives commentsUrl + "42/".
        String url = ApiUrls.commentsUrl + itemId + "/";
        ServerResponseListener responseListener = new ServerResponseListener(postCallback, 1);
        ServerErrorListener errorListener = new ServerErrorListener(postCallback, 1);
        server.addToRequestQueue(new ServerJsonRequest(url, commentJSON, questionActivity,
                responseListener, errorListener), questionActivity);
        // The dialog closes as soon as the request is queued, without waiting for a reply.
        dialog.dismiss();
    }
}

/*
 * Asks for confirmation before deleting a comment, then sends an authorized request to the
 * delete-comment endpoint with the comment id. On the result it hides the progress loader, shows a
 * toast, and on success reloads the question page. The renderer supplies the question page and the
 * comment supplies the id. Nothing is sent until the user presses Yes.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.models.CommentModel;
import com.telsaza.telsaza.utils.ServerHit;

import org.json.JSONObject;

import app.core.ApiUrls;
import app.core.AuthorizedGetRequest;
import app.core.ProgressLoader;
import app.core.StatusErrorListener;
import app.core.SuccessListener;

public final class CommentDeleteClickListener implements View.OnClickListener {
    /**
     * Negative-button handler with an empty body; the dialog still closes on the button press.
     */
    static class CancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }

    public final CommentsRenderer holder;
    public final CommentModel comment;

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(holder.questionPage.activity);
        builder.setMessage(holder.questionPage.getString(R.string.delete_promt));
        // Non-cancelable, so the dialog closes only through Yes or No, not by back or an outside
        // touch.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The loader is created per confirmation and captured by the result callback,
                // which hides it on both outcomes.
                final ProgressLoader loader = new ProgressLoader();
                loader.show(holder.questionPage.activity, null, null);
                ServerHit.Companion companion = ServerHit.Companion;
                companion.prepare();
                QuestionPage activity = holder.questionPage.activity;
                int commentId = comment.getId();
                ServerHit.DeleteCallback callback = new ServerHit.DeleteCallback() {
                    @Override
                    public final void onResult(boolean success) {
                        loader.hide();
                        if (success) {
                            Context context = holder.questionPage;
                            Toast.makeText(context, context.getString(R.string.comment_deleted),
                                    Toast.LENGTH_SHORT).show();
                            holder.questionPage.reloadPage();
                        } else {
                            Context context = holder.questionPage;
                            Toast.makeText(context, context.getString(R.string.something_went_wrong),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.DELETE_COMMENT);
                // The id sits between the base path and a trailing slash, so comment 42 targets
                // the base URL followed by "42/".
                String url = ApiUrls.DELETE_COMMENT + commentId + "/";
                // The body is an empty JSON object; the id travels only in the URL.
                String body = new JSONObject().toString();
                SuccessListener successListener = new SuccessListener(callback);
                // Both listeners wrap the same callback, so either outcome ends in onResult.
                StatusErrorListener failureListener = new StatusErrorListener(callback);
                companion.addToRequestQueue(
                        new AuthorizedGetRequest(url, activity, body, successListener, failureListener), activity);
            }
        });
        builder.setNegativeButton(R.string.no, new CancelListener());
        builder.create().show();
    }

    public CommentDeleteClickListener(final CommentsRenderer holder, final CommentModel comment) {
        this.holder = holder;
        this.comment = comment;
    }
}

/*
 * Asks the user to confirm deleting an answer, then on yes sends an authorized request to the
 * delete endpoint for that answer's id. A ProgressLoader is shown while the request runs.
 * SuccessListener and StatusErrorListener both wrap the same DeleteCallback, which
 * dismisses the loader and then either reloads the QuestionPage or shows an error toast. The no
 * button is handled by CommentDeleteClickListener.CancelListener.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.utils.ServerHit;
import app.core.ApiUrls;
import app.core.AuthorizedGetRequest;
import app.core.ProgressLoader;
import app.core.StatusErrorListener;
import app.core.SuccessListener;

import org.json.JSONObject;

public final class DeleteAnswerClickListener implements View.OnClickListener {
    public final QuestionPage page;
    public final ObjectModel model;

    public DeleteAnswerClickListener(QuestionPage questionPage, ObjectModel objectModel) {
        page = questionPage;
        model = objectModel;
    }

    @Override
    public final void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(page.activity);
        builder.setMessage(R.string.delete_promt);
        // The prompt is not cancelable, so only yes or no can close it.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                ProgressLoader loader = new ProgressLoader();
                // The loader is shown before the request is queued and is dismissed in the
                // callback on both success and failure, so every path through onResult must keep
                // that dismiss.
                loader.show(page, null, null);
                ServerHit.Companion serverHit = ServerHit.Companion;
                serverHit.prepare();
                QuestionPage activity = page.activity;
                // The id is read when yes is tapped, not when this listener was built.
                int answerId = model.getId();
                ServerHit.DeleteCallback callback = new ServerHit.DeleteCallback() {
                    @Override
                    public final void onResult(boolean success) {
                        loader.dismiss();
                        if (success) {
                            Toast.makeText(page.getApplicationContext(), page.getString(R.string.answer_deleted), Toast.LENGTH_LONG).show();
                            page.reloadPage();
                        } else {
                            Toast.makeText(page.getApplicationContext(), page.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }

                    }
                };
                // The log line shows only the base endpoint, not the full URL that includes the
                // id.
                Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.DELETE_ANSWER);
                // The id and a trailing slash are appended to the base; for example, id 42
                // produces DELETE_ANSWER followed by "42/".
                String url = ApiUrls.DELETE_ANSWER + answerId + "/";
                // The request body is an empty JSON object, which serializes as {}.
                String body = new JSONObject().toString();
                // Both listeners wrap the one callback.
                SuccessListener successListener = new SuccessListener(callback);
                StatusErrorListener errorListener = new StatusErrorListener(callback);
                // The page's activity serves both in building the request and as the queue's
                // context.
                serverHit.addToRequestQueue(new AuthorizedGetRequest(url, activity, body, successListener, errorListener), activity);
            }
        });
        builder.setNegativeButton(R.string.no, new CommentDeleteClickListener.CancelListener());
        builder.create().show();
    }
}

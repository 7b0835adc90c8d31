/*
 * Opens a non-cancelable dialog for editing a comment, prefilled with the comment's current text.
 * Submit goes to a listener that receives the text field, the activity, an edit callback and the
 * dialog; cancel goes to a dialog listener.
 */
package app.callback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.telsaza.science.R;
import com.telsaza.telsaza.models.CommentModel;
import com.telsaza.telsaza.others.AppRater;

public final class CommentEditClickListener implements View.OnClickListener {
    public final CommentsRenderer holder;
    public final CommentModel comment;

    @Override
    public final void onClick(final View v) {
        Activity activity = holder.questionPage.activity;
        String comm = comment.getContent();
        // The callback is an inner instance, so whoever receives it can reach this listener and,
        // through its renderer, the question page, as CommentDeleteCallback does.
        final EditCallback listener = new EditCallback();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_comment, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Enter Comment.");
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        EditText etComment = (EditText) dialogView.findViewById(R.id.etComment);
        etComment.setText(comm);
        View btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        View btnCancel = dialogView.findViewById(R.id.btnCancel);
        btnSubmit.setOnClickListener(new com.telsaza.telsaza.others.CommentSubmitListener(etComment, activity, listener, alertDialog));
        btnCancel.setOnClickListener(new DialogClickListener(alertDialog, 1));
        alertDialog.show();
    }

    public CommentEditClickListener(CommentsRenderer holder, CommentModel comment) {
        this.holder = holder;
        this.comment = comment;
    }

    /** Receives the result of the edit comment dialog. */
    public final class EditCallback implements AppRater.CommentListener {
        /**
         * Returns the enclosing listener, the only link from the callback back to the comment and
         * the renderer.
         */
        public final CommentEditClickListener getOwner() {
            return CommentEditClickListener.this;
        }
    }
}

package app.callback;

import android.content.Context;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.utils.ServerHit;

import app.core.ProgressLoader;

/**
 * Shows the delete result as a toast on the question page, reached through the edit callback's
 * owning listener.
 */
public final class CommentDeleteCallback implements ServerHit.CommentResultCallback {
    public final CommentEditClickListener.EditCallback holder;
    public final ProgressLoader loader;

    @Override
    public final void onDeleteResult(boolean success) {
        // The loader is hidden before either toast. Unlike CommentDeleteClickListener, this does
        // not reload the page.
        loader.hide();
        if (success) {
            Context context = holder.getOwner().holder.questionPage;
            Toast.makeText(context, context.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
        } else {
            Context context = holder.getOwner().holder.questionPage;
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    public CommentDeleteCallback(final CommentEditClickListener.EditCallback holder, final ProgressLoader loader) {
        this.holder = holder;
        this.loader = loader;
    }
}

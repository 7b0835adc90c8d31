package app.callback;

import android.content.Context;
import android.widget.Toast;

import com.telsaza.science.R;
import com.telsaza.telsaza.utils.ServerHit;

import app.core.ProgressLoader;

/**
 * Shows the edit result as a toast on the question page, reached through the edit callback's
 * owning listener.
 */
public final class CommentDeleteCallback implements ServerHit.CommentResultCallback {
    public final CommentEditClickListener.EditCallback holder;
    public final ProgressLoader loader;

    @Override
    public final void onDeleteResult(boolean success) {
        // The loader is hidden before either toast. As in CommentDeleteClickListener, the page
        // reloads after success.
        loader.hide();
        if (success) {
            Context context = holder.getOwner().holder.questionPage;
            Toast.makeText(context, context.getString(R.string.comment_updated), Toast.LENGTH_SHORT).show();
            holder.getOwner().holder.questionPage.reloadPage();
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

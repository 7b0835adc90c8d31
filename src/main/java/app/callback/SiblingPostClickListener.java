/*
 * Opens the sibling entry that was tapped: a CategoryActivity when its post id is -1, otherwise a
 * PostActivity. Both intents carry the category id of the post being viewed, not of the sibling.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.activities.SiblingPostsActivity;
import com.telsaza.telsaza.models.PostModel;
import com.telsaza.telsaza.models.SiblingPostModel;
import com.telsaza.telsaza.ui.post.PostActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SiblingPostClickListener implements View.OnClickListener {

    public final SiblingPostsActivity activity;
    public final PostModel postModel;
    /**
     * A raw list whose items are cast to SiblingPostModel on click; position must be a valid index
     * into it.
     */
    public final List siblings;
    public final int position;

    public SiblingPostClickListener(final SiblingPostsActivity siblingPostsActivity, final PostModel postModel,
                                    final List siblings, int position) {

        this.activity = siblingPostsActivity;
        this.postModel = postModel;
        this.siblings = siblings;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        Context context = activity;
        PostModel postModel = this.postModel;
        final List siblings = this.siblings;
        int position = this.position;
        Intrinsics.checkNotNullParameter(context, "this$0");
        Intrinsics.checkNotNullParameter(postModel, "$postModel");
        int categoryId = postModel.getCategoryId();
        // Only the post id comes from the sibling; the category id is taken from the current post.
        int postId = ((SiblingPostModel) siblings.get(position)).getPostId();
        // A post id of -1 stands for a category rather than a post
        if (postId == -1) {

            final Intent categoryIntent = new Intent(context.getApplicationContext(), CategoryActivity.class);
            categoryIntent.putExtra("CATEGORY_ID", categoryId);
            // The title passed on is the current post's title, not the sibling's.
            categoryIntent.putExtra("TITLE", postModel.getTitle());
            context.startActivity(categoryIntent);
        } else {

            // Both intents are built from the application context but started from the activity
            // itself.
            Intent postIntent = new Intent(context.getApplicationContext(), PostActivity.class);
            postIntent.putExtra("CATEGORY_ID", categoryId);
            postIntent.putExtra("POST_ID", postId);
            context.startActivity(postIntent);
        }
    }
}

/*
 * Receives the comments for a question and appends one inflated row per comment to the comments
 * container, showing the poster's picture and a bold author name before the text. Rows for
 * comments written by the signed-in user get edit and delete handlers that carry this renderer,
 * which is how those handlers reach the question page. Other rows hide both icons.
 */
package app.callback;

import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;
import com.telsaza.telsaza.models.CommentModel;
import com.telsaza.telsaza.models.ObjectModel;
import com.telsaza.telsaza.utils.ServerHit;

import app.core.ImageLoader;
import app.core.PrefsManager;

public final class CommentsRenderer implements ServerHit.CommentsCallback {
    public final QuestionPage questionPage;
    public final View commentsContainer;
    public final ObjectModel model;

    @Override
    public final void renderComments(CommentModel[] comments) {
        View vComment = null;
        TextView tvComment = null;
        // An empty array adds nothing. Existing rows in the container are not removed, so every
        // call appends.
        for (CommentModel comment : comments) {

            //Inflate comment item layout
            vComment = LayoutInflater.from(questionPage.activity).inflate(R
                    .layout.comment_item, null);

            //Find comment textview and set comment textview data
            tvComment = (TextView) vComment.findViewById(R.id.txtComment);
            ImageLoader il = new ImageLoader();
            il.loadImage(questionPage, comment.getProfilePicUrl(),
                    ((ImageView) vComment.findViewById(R.id.imgCommentPosterProfilePic)));
            SpannableString tempString = new SpannableString(Html.fromHtml(comment.getAuthorName()
                    + " - " + comment.getContent()));
            // Bold covers the first authorName.length() characters, the name before " - ". For
            // author "Ann", only characters 0 to 2 are bold.
            tempString.setSpan(new StyleSpan(Typeface.BOLD), 0,
                    comment.getAuthorName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvComment.setText(tempString);

            ((LinearLayout) commentsContainer.findViewById(R.id.layoutComments))
                    .addView(vComment);

            // Only the author of a comment may edit or delete it
            if (comment.getAuthorId() == PrefsManager.getInstance(questionPage.activity).getUserId()) {
                vComment.findViewById(R.id.ivEditComment).setOnClickListener(new CommentEditClickListener
                        (this, comment));
                vComment.findViewById(R.id.ivDeleteComment).setOnClickListener(new
                                                                                       CommentDeleteClickListener(this, comment));
            } else {
                vComment.findViewById(R.id.ivEditComment).setVisibility(View.GONE);
                vComment.findViewById(R.id.ivDeleteComment).setVisibility(View.GONE);
            }
        }
    }

    public CommentsRenderer(final QuestionPage questionPage, final View commentsContainer,
                            final ObjectModel model) {
        this.questionPage = questionPage;
        this.commentsContainer = commentsContainer;
        this.model = model;
    }
}

/*
 * Turns a server answer into SiblingPostsActivity's content. It hides the progress views, checks
 * that the text parses as a JSON object, maps it to a PostModel with Gson, shows its title, and
 * rebuilds the sibling list with one clickable row per sibling.
 */
package callback;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.SiblingPostsActivity;
import com.telsaza.telsaza.models.PostModel;
import com.telsaza.telsaza.models.SiblingPostModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import app.callback.SiblingPostClickListener;

/**
 * Handles a category's answer for SiblingPostsActivity: the heading and one row per sibling post,
 * each opening its post (or the category for post id -1). An answer that is not a JSON object is
 * only logged.
 */
public final class CategoryLoadListener implements ServerHit.ResponseListener {

    public final SiblingPostsActivity activity;
    public final int categoryId;

    public CategoryLoadListener(SiblingPostsActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public final void onResponse(String response) {
        // The progress views are hidden first, so they disappear even when the answer is rejected
        // below.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBarFrame.setVisibility(View.GONE);

        Object json = null;
        try {
            // Only the first JSON value is read. An array, string or number parses but fails the
            // object check below, and a parse error leaves json null, which fails it too.
            json = new JSONTokener(response).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!(json instanceof JSONObject)) {
            Log.d("CategoryLoadListener", "Response is not a valid JSON: " + response);
            return;
        }
        // The text is parsed a second time, now by Gson into the model; the JSONTokener pass above
        // only keeps non-objects out.
        PostModel postModel = new Gson().fromJson(response, PostModel.class);
        activity.headingText.setText(postModel.getTitle());

        // Old rows are removed first, so a repeated answer replaces the list instead of appending
        // to it.
        activity.siblingPostLayout.removeAllViews();
        // The loop needs getSiblings() to return a list; an empty list leaves the layout empty.
        List<SiblingPostModel> siblings = postModel.getSiblings();
        for (int i = 0; i < siblings.size(); i++) {
            TextView row = (TextView) activity.getLayoutInflater().inflate(R.layout.row_link_item, activity.siblingPostLayout, false);
            row.setText(siblings.get(i).getTitle());
            // Each row's listener gets the whole list and its own index, so with three siblings
            // the second row is built with i = 1 and refers to siblings.get(1).
            row.setOnClickListener(new SiblingPostClickListener(activity, postModel, siblings, i));
            activity.siblingPostLayout.addView(row);
        }
        // The next-category area is hidden whenever an answer is shown.
        activity.nextCategoryLayout.setVisibility(View.GONE);
    }
}

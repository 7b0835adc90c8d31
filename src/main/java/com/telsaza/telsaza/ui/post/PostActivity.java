/*
 * Requests the category answer for the CATEGORY_ID extra and, when it arrives, shows the title and
 * text of the sibling whose id equals the POST_ID extra. The request goes through the shared
 * ServerHit queue with this activity as its listener, so onResponse receives the raw text. Both
 * extras default to -1. For the post id, -1 matches the sibling that stands for the category
 * itself.
 */
package com.telsaza.telsaza.ui.post;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telsaza.science.R;
import com.telsaza.telsaza.models.PostModel;
import com.telsaza.telsaza.models.SiblingPostModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.callback.BaseActivity;
import app.core.ApiUrls;

/**
 * Shows the post named by the POST_ID extra, read from the answer for its CATEGORY_ID.
 */
public class PostActivity extends BaseActivity implements ServerHit.ResponseListener {
    public ProgressBar progressBar;
    public TextView headingText;
    public TextView postText;
    public int postId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        progressBar = findViewById(R.id.progressBar);
        headingText = findViewById(R.id.txtPostHeading);
        postText = findViewById(R.id.txtPostText);

        // A missing extra gives -1. The id is URL-encoded before it is appended to categoryUrl;
        // "-1" comes out unchanged because '-' needs no escaping.
        int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
        postId = getIntent().getIntExtra("POST_ID", -1);
        try {
            ServerHit.Companion.getServerHitQueue().request(ApiUrls.categoryUrl,
                    URLEncoder.encode(String.valueOf(categoryId), "utf-8"), this);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch is not expected to run.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String str) {
        // The bar is hidden before parsing, so it also goes away when the answer turns out to be
        // unreadable or empty.
        progressBar.setVisibility(View.GONE);
        PostModel category;
        try {
            category = new Gson().fromJson(str, PostModel.class);
        } catch (JsonParseException e) {
            Log.d("PostActivity", "Response is not a valid JSON: " + str);
            return;
        }
        // Gson returns null for empty text, and a body without siblings leaves the list null; in
        // both cases the views keep their layout text.
        if (category == null || category.getSiblings() == null) {
            return;
        }
        // Every sibling is checked without stopping, so if ids repeat, the last match is the one
        // left on screen.
        for (SiblingPostModel post : category.getSiblings()) {
            if (post.getPostId() == postId) {
                headingText.setText(post.getTitle());
                postText.setText(post.getText());
            }
        }
    }
}

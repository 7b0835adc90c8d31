/*
 * Loads the sibling posts of one category. When the activity has extras, it reads the category id,
 * URL-encodes it and requests the category URL through ServerHit. The CategoryLoadListener
 * receives this activity and the id. The progress, heading, sibling-post and next-category views
 * are bound into public fields before that request is made.
 */
package com.telsaza.telsaza.activities;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telsaza.science.R;
import com.telsaza.telsaza.utils.ServerHit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.core.ApiUrls;

import app.callback.BaseActivity;
import callback.CategoryLoadListener;

public final class SiblingPostsActivity extends BaseActivity {

  public static final int NONE = 0;

  public ProgressBar progressBar;
  public FrameLayout progressBarFrame;
  public TextView headingText;

  // Sibling post layout
  public LinearLayout siblingPostLayout;

  // Next category
  public LinearLayout nextCategoryLayout;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sibling_posts);

    progressBarFrame = findViewById(R.id.progressBarFrame);
    progressBar = findViewById(R.id.progressBar);

    headingText = findViewById(R.id.txtPostHeading);

    siblingPostLayout = findViewById(R.id.llSiblingPost);
    nextCategoryLayout = findViewById(R.id.llNextCategory);

    // Without any extras no request is made, and the screen stays as inflated.
    if (getIntent().getExtras() != null) {
      // Fetching the Category Id from the intent
      int categoryId = getIntent().getIntExtra("CATEGORY_ID", -1);
      try {
        ServerHit hit = ServerHit.Companion.getInstance();
        // The id is a plain integer string, so encoding leaves it unchanged. UTF-8 is a standard
        // charset on every Java platform, so the catch does not trigger for this name.
        hit.request(ApiUrls.categoryUrl, URLEncoder.encode(
            Integer.toString(categoryId), "utf-8"), new CategoryLoadListener(this, categoryId));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
  }
}

/*
 * Shows the contents of one category. On creation it may queue a subscription request, depending
 * on a launch counter kept in the "apprater" preferences. It then binds its views and reads a
 * category id and title from the launching intent. If both are usable, loadCategory hides the
 * heading and list behind a progress indicator and sends the request to the shared server queue. A
 * CategoryLoadHandler, built with this activity and the id, receives the response, so the public
 * view fields must be bound before loadCategory runs.
 */
package com.telsaza.telsaza.activities;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.callback.BaseActivity;
import app.callback.CategoryLoadHandler;
import app.core.ApiUrls;
import app.request.SubscriptionRequest;

import com.telsaza.science.R;
import com.telsaza.telsaza.models.RemConfigModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CategoryActivity extends BaseActivity {
  public final String logTag = CategoryActivity.class.getSimpleName();
  /**
   * Sentinel that getIntExtra returns when CATEGORY_ID is absent; onCreate stops with a toast when
   * it sees this value.
   */
  private static final int DEFAULT_ID = -1;
  public FrameLayout progressBarFrame;
  public ProgressBar progressBar;
  public TextView headingView;
  public ExpandableListView contentsListView;
  public ViewGroup parentLayout;
  public String title;
  public CategoryActivity activity;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contents_page);

    SharedPreferences sharedPreferences = getSharedPreferences("apprater", MODE_PRIVATE);
    // Defaults to 0 on the first run, so the first launch takes the subscribe branch whenever the
    // interval is nonzero.
    long launch_count = sharedPreferences.getLong("launch_count_subscription", 0);
    // An interval of 0 turns subscribing off and keeps the modulo below from dividing by zero.
    // With interval 5, counts 0, 5 and 10 subscribe and 3 does not.
    long interval = RemConfigModel.Companion.getSubscriptionInterval();

    // subscribe on the first launch and then every "interval" launches
    if (interval != 0 && (launch_count == 0 || launch_count % interval == 0))
      ServerHit.Companion.getServerHitQueue().subscribe(new SubscriptionRequest());
    // The counter grows on every creation, whether or not a subscription was queued; apply()
    // writes it in the background.
    sharedPreferences.edit().putLong("launch_count_subscription", launch_count + 1).apply();


    // Views are bound before the extras are read because loadCategory and the load handler work
    // through these fields.
    activity = this;
    progressBarFrame = (FrameLayout) findViewById(R.id.progressBarFrame);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);
    headingView = (TextView) findViewById(R.id.txtPostHeading);
    contentsListView = (ExpandableListView) findViewById(R.id.contents_listview);
    Typeface MontserratRegular = Typeface.createFromAsset(getAssets(), "NotoSans-Regular.ttf");
    parentLayout = (ViewGroup) findViewById(R.id.parentLayout);

    // With no extras at all, nothing is loaded and no toast appears.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      int category_id = getIntent().getIntExtra("CATEGORY_ID", DEFAULT_ID);
      title = getIntent().getStringExtra("TITLE");

      // A missing or empty TITLE stops the load before the id is even checked.
      if (TextUtils.isEmpty(title)) {
        Toast.makeText(getApplicationContext(), getString(R.string.title_empty), Toast.LENGTH_SHORT).show();
        return;
      }

      // A missing CATEGORY_ID arrives here as -1, and the toast then reads "categoryid =-1".
      if (category_id == DEFAULT_ID) {
        Toast.makeText(getApplicationContext(), "categoryid =" + category_id, Toast.LENGTH_SHORT).show();
        return;
      }
      // URLEncoder throws this only for an unknown charset name, and "utf-8" is a standard one, so
      // the catch just logs.
      try {
        loadCategory(category_id);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
  }

  public void loadCategory(int categoryId) throws UnsupportedEncodingException {
    // The content stays hidden and the spinner shows while the request is pending.
    headingView.setVisibility(View.GONE);
    contentsListView.setVisibility(View.GONE);
    progressBarFrame.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
    String url = ApiUrls.categoryUrl;
    // For an int, the encoded form equals its decimal text: 42 gives "42" and -7 gives "-7",
    // because URLEncoder leaves '-' unchanged.
    String encodedCategoryId = URLEncoder.encode(String.valueOf(categoryId), "utf-8");
    ServerHit.Companion.getServerHitQueue().request(url, encodedCategoryId, new CategoryLoadHandler(this, categoryId));
  }

  /**
   * Returns the application context's cache directory, so anything asking this activity for a
   * cache location gets the app-wide one.
   */
  @Override
  public File getCacheDir() {
    return getApplicationContext().getCacheDir();
  }
}

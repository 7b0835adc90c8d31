/*
 * Builds the home screen from a list of parent categories, each with its own child links.
 * loadCategories first draws any JSON cached under "science_init_json", showing the progress frame
 * only when there is none. It then always sends a request for DEFAULT_ID with a
 * CategoriesResponseHandler. showCategories rebuilds both containers from scratch: a row of
 * buttons, one per parent, that scroll by index, and the sections themselves, followed by one
 * fixed extra button. Section title views are gathered in parentViews in loop order, so the index
 * given to each scroll button is the position of its section there.
 */
package com.telsaza.telsaza.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.BottomNavClickListener;
import app.callback.CategoriesResponseHandler;
import app.callback.CategoryClickListener;
import app.callback.NavigationActivity;
import app.callback.NavigationClickListener;
import app.callback.ScrollToItemClickListener;
import app.core.ApiUrls;
import app.core.PrefsManager;

import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.models.CategoryChildModel;
import com.telsaza.telsaza.models.CategoryParentModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class MainActivity extends NavigationActivity {
  public final String logTag = MainActivity.class.getSimpleName();
  /**
   * Id of the root category whose children make up this screen; this constant, not the method
   * argument, is what the request sends.
   */
  public static final int DEFAULT_ID = 2969;

  public ViewGroup subCategoriesLayout;
  public ViewGroup greenButtonsLayout;
  public ScrollView scrollView;
  public LayoutInflater inflater;
  public ArrayList<View> parentViews;
  public ProgressBar progressBar;
  public FrameLayout progressFrame;
  public MainActivity activity = this;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main_common);
    subCategoriesLayout = (ViewGroup) findViewById(R.id.llSubCategories);
    greenButtonsLayout = (ViewGroup) findViewById(R.id.llGreenButtons);
    scrollView = (ScrollView) findViewById(R.id.scrollView);
    inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
    progressFrame = (FrameLayout) findViewById(R.id.progressBarFrame);
    progressBar = (ProgressBar) findViewById(R.id.progressBar);

    try {
      loadCategories(DEFAULT_ID);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    findViewById(R.id.fabMoveToTop).setOnClickListener(new NavigationClickListener(this, 1));


  }

  public void loadCategories(int categoryId) throws UnsupportedEncodingException {
    // Gives null when nothing has been cached. TextUtils.isEmpty treats null and "" the same, so
    // both lead to the spinner branch.
    String json = PrefsManager.getInstance(this).prefs.getString("science_init_json", null);
    boolean hasData = false;
    if (!TextUtils.isEmpty(json)) {
      hasData = true;
      // Gson maps each element of the JSON array to one CategoryParentModel. Malformed JSON throws
      // a JsonSyntaxException, which is not caught here.
      CategoryParentModel[] categoryParentModels = new Gson().fromJson(json, CategoryParentModel[].class);
      showCategories(categoryParentModels);
      progressFrame.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
    }
    // With cached data, the spinner stays hidden while the request runs, so the cached list stays
    // on screen.
    if (!hasData) {
      progressFrame.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.VISIBLE);
    }
    // The request goes out even after cached data is shown, so every load also asks the server.
    ServerHit.Companion.getServerHitQueue().request(ApiUrls.categoryUrl, URLEncoder.encode(String.valueOf(DEFAULT_ID), "utf-8"), new CategoriesResponseHandler(this));
  }

  public void showCategories(CategoryParentModel[] categoryParentModels) {
    // Both containers are cleared first, so a second call replaces the rows instead of adding to
    // them.
    greenButtonsLayout.removeAllViews();
    subCategoriesLayout.removeAllViews();

    // parentViews is rebuilt in step with the loop: section i's llParent view goes to position i.
    // With three parents, for example, button 2 scrolls to the third section.
    parentViews = new ArrayList<>();
    for (int i = 0; i < categoryParentModels.length; i++) {
      {
        // Inflating with a null root drops the layout's own root LayoutParams, so the container's
        // defaults apply.
        View greenView = inflater.inflate(R.layout.row_dynamic_green_button, null);
        Button button = (Button) greenView.findViewById(R.id.button);
        button.setText(categoryParentModels[i].getName());
        button.setOnClickListener(new ScrollToItemClickListener(this, i));
        greenButtonsLayout.addView(greenView);
      }

      {
        View titleView = inflater.inflate(R.layout.row_title, null);
        TextView title = (TextView) titleView.findViewById(R.id.title);
        View parent = (View) titleView.findViewById(R.id.llParent);
        title.setText(categoryParentModels[i].getName());
        subCategoriesLayout.addView(titleView);
        parentViews.add(parent);

        // A parent with no children still gets its title row. getChildren must return a non-null
        // list, or this loop throws.
        for (CategoryChildModel categoryChildModel : categoryParentModels[i].getChildren()) {
          View view = inflater.inflate(R.layout.row_link_item, null);
          TextView textView = (TextView) view.findViewById(R.id.item);
          textView.setText(categoryChildModel.getName());
          subCategoriesLayout.addView(view);
          // Each link's listener holds its own child model, so a tap acts on that child and not on
          // the loop's last value.
          textView.setOnClickListener(new BottomNavClickListener(this, categoryChildModel, 0));

        }

      }


    }
    // After all the parents, one more button with fixed text is added. It uses
    // CategoryClickListener, not a scroll listener, so it has no section index and no entry in
    // parentViews.
    View greenView = inflater.inflate(R.layout.row_dynamic_blue_button, null);
    Button button = (Button) greenView.findViewById(R.id.button);
    button.setText("Maths");
    button.setOnClickListener(new CategoryClickListener(this, 0));
    greenButtonsLayout.addView(greenView);

  }

  @Override
  public void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // sync the drawer indicator with the drawer's open state
    navigationHelper.drawerToggle.syncState();
  }
}

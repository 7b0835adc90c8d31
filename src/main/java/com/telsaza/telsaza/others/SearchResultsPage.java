/*
 * Activity that shows search results one page at a time. When started with a search intent, it
 * calls searchPage with the query and currentPage. searchPage builds the URL, shows the progress
 * overlay, turns off both paging buttons and queues a Volley string request. The reply's
 * "num_pages" and "results" fill the adapter, set the item click listener and turn each button
 * back on only where another page exists. The prev and next handlers change currentPage first and
 * then call searchPage again, and any request error closes the activity.
 */
package com.telsaza.telsaza.others;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.telsaza.science.R;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.SearchResultsAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import app.core.ApiUrls;

import app.editor.ActionBarStyler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.telsaza.telsaza.utils.ServerHit;

public class SearchResultsPage extends AppCompatActivity
{

    public ListView searchResultsList;
    public SearchResultsAdapter resultsAdapter;
    /**
     * Stays null unless the activity was started with ACTION_SEARCH.
     */
    public String query;
    public ProgressBar progressBar;
    public FrameLayout progressBarFrame;
    /**
     * The page number is 1-based and is shared with the button handlers, which change it before
     * the new page's request is sent.
     */
    public int currentPage = 1;
    public Button prevButton, nextButton;
    public SearchResultsPage activity;

    public final void searchPage(final String query, final int page)
    {
        Log.d(ApiUrls.TAG, "URL HIT: " + ApiUrls.searchUrl);
        String url;
        try
        {
            // For example, the query "a b" with page 2 appends "a+b&page=2" to searchUrl. A null
            // query makes encode throw NullPointerException, which is caught below.
            url = ApiUrls.searchUrl.concat(URLEncoder.encode(query, "UTF-8"))
                    .concat("&page=").concat(URLEncoder.encode(Integer.toString(page), "UTF-8"));
        }
        catch(UnsupportedEncodingException | NullPointerException e)
        {
            // The message is logged and no request is made.
            Log.e("tchdbg", e.getLocalizedMessage() != null ? e.getLocalizedMessage() : "");
            return;
        }
        Log.d("tchdbg", url);

        AppType appType = AppType.INSTANCE;
        AppType sameAppType = AppType.INSTANCE;
        progressBarFrame.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Both buttons stay off until this page's reply sets them, so a second tap waits for it.
        prevButton.setClickable(false);
        nextButton.setClickable(false);

        // Request a string response from the provided URL.
        StringRequest
                stringRequest = new StringRequest(url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {

                        try
                        {
                            // Volley decodes the body with the charset from the response headers,
                            // falling back to ISO-8859-1. Re-encoding as ISO-8859-1 gives back the
                            // raw bytes, which are then decoded as UTF-8.
                            response = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                        }
                        catch(UnsupportedEncodingException e)
                        {
                            e.printStackTrace();
                        }
                        progressBar.setVisibility(View.GONE);
                        progressBarFrame.setVisibility(View.GONE);
                        ArrayList<SearchResultItem> results = new ArrayList<>();
                        int numberOfPages;
                        try
                        {
                            JSONObject responseObj = new JSONObject(response);
                            // Both "num_pages" and "results" are required. If either is missing,
                            // the JSONException path below runs.
                            numberOfPages = responseObj.getInt("num_pages");
                            JSONArray resultsJSON = responseObj.getJSONArray("results");
                            for(int i = 0; i < resultsJSON.length(); i++)
                            {
                                // Each JSON object is mapped by Gson onto SearchResultItem fields.
                                SearchResultItem item = new Gson().fromJson(resultsJSON.getJSONObject(i)
                                        .toString(), SearchResultItem.class);
                                results.add(item);
                            }
                        }
                        catch(JSONException e)
                        {
                            // On malformed JSON the list keeps its previous state and the buttons
                            // stay off, but the progress overlay has already been hidden.
                            Log.e("tchdbg", e.getMessage());
                            return;
                        }
                        // The adapter's list is replaced, not extended, so only the current page
                        // is shown.
                        resultsAdapter.items = results;
                        resultsAdapter.notifyDataSetChanged();

                        // The listener is rebuilt for each reply from this page's list, so tapped
                        // positions match the items on screen.
                        searchResultsList.setOnItemClickListener(new SearchResultClickListener(SearchResultsPage.this, results));

                        // For example, page 3 of 3 leaves next off and dims it to 0.3. Page 1 does
                        // the same for prev.
                        if(page < numberOfPages)
                        {
                            nextButton.setClickable(true);
                            nextButton.setAlpha(1.0f);
                        }
                        else
                        {
                            nextButton.setClickable(false);
                            nextButton.setAlpha(0.3f);
                        }

                        if(page > 1)
                        {
                            prevButton.setClickable(true);
                            prevButton.setAlpha(1.0f);
                        }
                        else
                        {
                            prevButton.setClickable(false);
                            prevButton.setAlpha(0.3f);
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Any failure, after the retry policy set below is used up, shows the error and
                // closes the activity.
                Log.e("tchdbg", error.toString());
                progressBar.setVisibility(View.GONE);
                progressBarFrame.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_LONG)
                        .show();
                finish();
            }
        }); stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Add the request to the app's one RequestQueue.
        ServerHit.Companion.addToRequestQueue(stringRequest, this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_results_page);
        activity = this;

        // The adapter starts empty and is filled by the first reply.
        resultsAdapter = new SearchResultsAdapter(this);

        progressBarFrame = (FrameLayout) findViewById(R.id.progressBarFrame);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        searchResultsList = (ListView) findViewById(R.id.listSearchResults);
        searchResultsList.setAdapter(resultsAdapter);

        prevButton = (Button) findViewById(R.id.btnPrev);
        prevButton.setText("<<");
        nextButton = (Button) findViewById(R.id.btnNext);
        nextButton.setText(">>");

        new ActionBarStyler().makeStatusBarTransparent(this);

        Intent intent = getIntent();
        if(Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            query = intent.getStringExtra(SearchManager.QUERY);
            // Without a search action no request is made, so the list stays empty and both buttons
            // stay off.
            searchPage(query, currentPage);

        }

        prevButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The page number changes before the reply arrives. A failed request closes the
                // activity, so an out-of-step number is never shown.
                currentPage--;
                searchPage(query, currentPage);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                currentPage++;
                searchPage(query, currentPage);
            }
        });
        // Setting a click listener makes a view clickable, so both stay off until a reply sets them.
        prevButton.setClickable(false);
        nextButton.setClickable(false);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search_results_page, menu);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // The search widget takes its configuration from this activity's searchable info.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch(item.getItemId())
        {
            case android.R.id.home:
                // Up behaves like Back, and the item is then also passed to the superclass.
                onBackPressed();
                return super.onOptionsItemSelected(item);
            case R.id.action_search:
                // The search item is consumed here, and its action view handles the typing.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

    }

}

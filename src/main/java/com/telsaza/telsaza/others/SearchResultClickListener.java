/*
 * Keeps the results page and the list shown on it. On a tap, it takes the result at the tapped
 * position and starts QuestionPage with that result's id in the "id" extra.
 */
package com.telsaza.telsaza.others;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telsaza.telsaza.activities.QuestionPage;

import java.util.ArrayList;

/** Opens the question of the tapped search result. */
public final class SearchResultClickListener implements AdapterView.OnItemClickListener {
    public final SearchResultsPage page;
    public final ArrayList<SearchResultItem> results;

    public SearchResultClickListener(SearchResultsPage page, ArrayList<SearchResultItem> results) {
        this.page = page;
        this.results = results;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes results directly, so the list must stay in the order the adapter shows;
        // a position past its end throws IndexOutOfBoundsException.
        page.startActivity(new Intent(page, QuestionPage.class).putExtra("id", results.get(position).getId()));
    }
}

/*
 * Turns the server's answer for one category into the state of CategoryActivity's screen. The
 * progress views are hidden first. The answer is read as a JSON value, its "children" array is
 * decoded with Gson into groups, and two-level name maps are built that a
 * SimpleExpandableListAdapter binds into text1. Last, the heading is set and the heading and list
 * are shown.
 */
package app.callback;

import android.util.Log;
import android.view.View;
import android.widget.SimpleExpandableListAdapter;

import com.google.gson.Gson;
import com.telsaza.telsaza.activities.CategoryActivity;
import com.telsaza.telsaza.models.CategoryChildModel;
import com.telsaza.telsaza.models.CategoryParentModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles a category's contents for CategoryActivity: the heading and, in the expandable list,
 * each group with the names of its links. An answer that is not a JSON object is only logged.
 */
public final class CategoryLoadHandler implements ServerHit.ResponseListener {

    public final CategoryActivity activity;
    public final int categoryId;

    public CategoryLoadHandler(CategoryActivity activity, int categoryId) {
        this.activity = activity;
        this.categoryId = categoryId;
    }

    @Override
    public final void onResponse(String response) {
        // Hidden before any check, so the spinner also goes away when the answer is rejected
        // below.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressBarFrame.setVisibility(View.GONE);

        Object json = null;
        try {
            // nextValue reads only the first value. A top-level array gives a JSONArray, and a
            // parse error leaves json null; the instanceof check below rejects both.
            json = new JSONTokener(response).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!(json instanceof JSONObject)) {
            Log.d(activity.logTag, "Response is not a valid JSON: " + response);
            return;
        }
        JSONObject category = (JSONObject) json;
        // A missing "children" key falls back to "[]", which yields no groups and an empty list.
        CategoryParentModel[] groups = new Gson().fromJson(category.optString("children", "[]"), CategoryParentModel[].class);

        List<Map<String, String>> groupData = new ArrayList<>();
        List<List<Map<String, String>>> childData = new ArrayList<>();
        for (CategoryParentModel group : groups) {
            // Each map holds one "name" entry, the key listed in from, so its value lands in
            // android.R.id.text1.
            groupData.add(Collections.singletonMap("name", group.getName()));
            List<Map<String, String>> children = new ArrayList<>();
            for (CategoryChildModel child : group.getChildren()) {
                children.add(Collections.singletonMap("name", child.getName()));
            }
            childData.add(children);
        }
        // For example, a group "Physics" with children "Optics" and "Waves" gives groupData
        // [{name=Physics}] and childData [[{name=Optics},{name=Waves}]].
        String[] from = {"name"};
        int[] to = {android.R.id.text1};
        activity.contentsListView.setAdapter(new SimpleExpandableListAdapter(activity,
                groupData, android.R.layout.simple_expandable_list_item_1, from, to,
                childData, android.R.layout.simple_list_item_1, from, to));

        // Uses activity.title when the answer has no "title" key.
        activity.headingView.setText(category.optString("title", activity.title));
        activity.headingView.setVisibility(View.VISIBLE);
        activity.contentsListView.setVisibility(View.VISIBLE);
    }
}

/*
 * Handles the topics response for TopicSubscriptionActivity. It dismisses the progress loader,
 * parses the JSON array into TopicGroupItem objects with Gson, stores them in the activity's
 * groupItems, and sets a TopicGroupAdapter on the list.
 */
package com.telsaza.telsaza.activities;

import com.google.gson.Gson;
import com.telsaza.telsaza.models.TopicGroupItem;

import java.util.ArrayList;

import app.core.ProgressLoader;

import responses.StringResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.TopicGroupAdapter;

public final class TopicsLoadListener implements StringResponseListener {
  public final TopicSubscriptionActivity activity;
  public final ProgressLoader loader;

  @Override
  public final void onSuccess(String response) {
    loader.dismiss();
    // groupItems is replaced rather than appended to. If parsing stops on a JSONException, the
    // groups parsed so far are kept and still shown.
    activity.groupItems = new ArrayList<>();
    try {
      JSONArray ja = new JSONArray(response);
      for (int i = 0; i < ja.length(); i++) {
        JSONObject item = ja.getJSONObject(i);
        TopicGroupItem parsedItem = new Gson().fromJson(item.toString(), TopicGroupItem.class);
        activity.groupItems.add(parsedItem);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The checked listener receives this listener, which gives it the activity through the
    // activity field.
    TopicGroupAdapter adapter = new TopicGroupAdapter(activity, activity.groupItems, new TopicCheckedListener(this));
    activity.topicsList.setAdapter(adapter);
  }

  public TopicsLoadListener(TopicSubscriptionActivity activity, ProgressLoader loader) {
    this.activity = activity;
    this.loader = loader;
  }

  @Override
  public final void onFail(String errorResponse) {
    // On failure only the loader is dismissed. groupItems and the adapter are not set.
    loader.dismiss();
  }
}

/*
 * Lets the user view and change topic subscriptions. onCreate shows a non-cancelable progress
 * dialog and asks ServerHit for the topics. TopicsLoadListener then fills groupItems and the list
 * adapter. When subscriptionsChanged is set, onPause flattens every topic of every group into one
 * topics array, posts it, and clears the flag.
 */
package com.telsaza.telsaza.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telsaza.science.R;
import com.telsaza.telsaza.models.TopicBody;
import com.telsaza.telsaza.models.TopicGroupItem;
import com.telsaza.telsaza.models.TopicItem;
import com.telsaza.telsaza.utils.ServerHit;

import java.util.List;

import app.core.ProgressLoader;

import responses.StringResponseListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.callback.BaseActivity;

public class TopicSubscriptionActivity extends BaseActivity {

  public static final int NONE = 0;

  public ExpandableListView topicsList;
  public List<TopicGroupItem> groupItems;
  /**
   * Only onPause reads this flag, and it resets it to false after queuing the post.
   */
  public boolean subscriptionsChanged = false;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic);
    topicsList = findViewById(R.id.elvTopicsList);

    ProgressLoader loader = new ProgressLoader();
    // The dialog is created only if the activity is not already finishing. The loader is passed to
    // the listener either way.
    if (!isFinishing()) {
      loader.dialog = new ProgressDialog(this);
      loader.dialog.setTitle("Please wait");
      loader.dialog.setMessage("Loading Subscriptions");
      loader.dialog.setCancelable(false);
      loader.dialog.show();
    }
    ServerHit hit = ServerHit.Companion.getInstance();
    hit.getTopics(new TopicsLoadListener(this, loader));
  }

  @Override
  public final void onPause() {

    super.onPause();

    // Saving on pause sends changes whenever the user leaves the screen, not only on a back press.
    if (subscriptionsChanged) {
      List<TopicGroupItem> groupItems = this.groupItems;

      JSONObject jsonObject = new JSONObject();

      try {
        JSONArray jsonArray = new JSONArray();
        // index runs across all groups, so the topics form one flat array. For example, groups of
        // 2 and 3 topics give indices 0 to 4.
        int index = 0;
        for (int i = 0; i < groupItems.size(); i++) {
          TopicGroupItem item = groupItems.get(i);
          for (int j = 0; j < item.getItems().size(); j++) {
            // Each TopicItem goes through Gson to JSON text and then into a JSONObject, so it can
            // be placed in the org.json array.
            jsonArray.put(index++, new JSONObject(new Gson().toJson(item.getItems().get(j), TopicItem.class)));
          }
        }
        jsonObject.put("topics", jsonArray);

      } catch (JSONException e) {
        e.printStackTrace();
      }

      // The assembled object, with its single "topics" array, is parsed into the TopicBody that
      // postTopics expects.
      TopicBody body = new Gson().fromJson(jsonObject.toString(), TopicBody.class);

      ServerHit hit = ServerHit.Companion.getInstance();

      hit.postTopics(body, new StringResponseListener() {
        @Override
        public void onSuccess(String response) {
          Log.d("TopicSubscriptionActivity", "onSuccess: " + response);
          Toast.makeText(getApplicationContext(), getString(R.string.subscriptions_updated), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFail(String errorResponse) {
          Log.d("TopicSubscriptionActivity", "onFail: " + errorResponse);
        }
      });
      // Reset right after queuing, whatever the later result, so a further pause sends nothing
      // unless another change sets the flag again.
      subscriptionsChanged = false;
    }
  }
}

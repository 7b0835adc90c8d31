/*
 * Handles the server's category list response for the main screen. It hides the loading views,
 * checks that the body is a JSON array, caches the raw text in shared preferences and passes the
 * parsed models to the activity; any other body is only logged.
 */
package app.callback;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.telsaza.telsaza.activities.MainActivity;
import com.telsaza.telsaza.models.CategoryParentModel;
import com.telsaza.telsaza.utils.ServerHit;

import java.io.UnsupportedEncodingException;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

import app.core.PrefsManager;

public final class CategoriesResponseHandler implements ServerHit.ResponseListener {

    public final MainActivity activity;

    public CategoriesResponseHandler(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onResponse(String str) {

        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);

        String answer = str;
        try {
            // Re-reads the text's ISO-8859-1 bytes as UTF-8; if the charset lookup throws, the
            // original string is kept.
            answer = new String(answer.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Loading views are hidden before parsing, so they go away even when the body is rejected.
        activity.progressBar.setVisibility(View.GONE);
        activity.progressFrame.setVisibility(View.GONE);

        System.currentTimeMillis();
        Object jsonObject = null;
        try {
            // Only the first JSON value is read to find the body's type; a parse error leaves it
            // null, which fails the array test below.
            jsonObject = new JSONTokener(answer).nextValue();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject instanceof JSONArray) {

            Gson gson1 = new Gson();
            CategoryParentModel[] categoryParentModels = gson1.fromJson(answer, CategoryParentModel[].class);
            SharedPreferences.Editor editor1 = PrefsManager.getInstance(activity).prefs.edit();
            editor1.putString("science_init_json", answer);
            editor1.apply();
            activity.showCategories(categoryParentModels);
        } else {
            Log.d(activity.logTag, "Response is not a valid JSON: " + answer);
        }
    }
}

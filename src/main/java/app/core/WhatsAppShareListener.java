/*
 * Sends a plain-text link through ACTION_SEND, restricted to one app package. The link path is
 * chosen from type and ends with the id. Subclasses change the target by setting appPackage and
 * appName in their constructor.
 */
package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telsaza.science.R;

/**
 * Shares the saved post's link (type 1 question, 2 category, else post, with its id) to WhatsApp.
 */
public class WhatsAppShareListener implements View.OnClickListener {
    public final int type;
    public final int id;
    public final Activity activity;
    /**
     * Protected and not final, so a subclass constructor can overwrite both after super() and
     * before any click.
     */
    protected String appPackage = "com.whatsapp";
    protected String appName = "WhatsApp";

    public WhatsAppShareListener(int type, int id, Activity activity) {
        this.type = type;
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // For example, type 2 with id 15 gives "category/15/" after the site's base path.
        String path = type == 1 ? "question/" : type == 2 ? "category/" : "post/";
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "https://www.learning.example/" + path + id + '/');
        // Limits the share to that one app. If it is not installed, startActivity throws
        // ActivityNotFoundException, which is caught below to show a toast naming appName.
        shareIntent.setPackage(appPackage);
        try {
            activity.startActivity(shareIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, activity.getString(R.string.share_app_missing, appName), Toast.LENGTH_SHORT).show();
        }
    }
}

package base;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telsaza.telsaza.activities.NotificationActivity;

/**
 * The notification screen's saved-posts link: the user's saved posts are a page of the site, opened
 * with ACTION_VIEW.
 */
public final class SavedPostsClickListener implements View.OnClickListener {
    public final NotificationActivity activity;

    public SavedPostsClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learn-portal.example/saved-posts/")));
    }
}

package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.NotificationActivity;

/**
 * The saved-post dialog's positive button: closes the dialog and opens the notifications screen,
 * which leads to the saved posts.
 */
public final class SavedPostPositiveListener implements View.OnClickListener {
    public final Activity activity;
    public final Dialog dialog;

    public SavedPostPositiveListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(activity, NotificationActivity.class));
    }
}

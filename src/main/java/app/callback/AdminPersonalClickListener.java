/*
 * Handles two clicks chosen by the action code. On the admin screen it clears the stored last
 * notification and updates its label; on any other code it hands the click to the personal-details
 * screen. The target must match the branch, or the cast throws.
 */
package app.callback;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.loginflow.details.PersonalDetailsActivity;

import app.core.PrefsManager;
import base.HostScreen;

public final class AdminPersonalClickListener implements View.OnClickListener {
    public final HostScreen target;
    /**
     * Action 0 picks the admin branch; every other value falls to the default branch.
     */
    public final int action;

    @Override
    public final void onClick(final View it) {
        switch (action) {
            case 0: {
                AdminActivity activity = (AdminActivity) target;
                SharedPreferences.Editor editor = PrefsManager.getInstance(activity).prefs.edit();
                // Writing an empty string instead of removing the key leaves the entry present but
                // blank.
                editor.putString("LAST_NOTIFICATION", "");
                editor.apply();
                TextView lastNotification = activity.lastNotificationText;
                if (lastNotification != null) {
                    lastNotification.setText("No last notification found.");
                }
                break;
            }

            default:
                PersonalDetailsActivity.proceed((PersonalDetailsActivity) target);
                break;
        }
    }

    public AdminPersonalClickListener(final HostScreen target, final int action) {
        this.action = action;
        this.target = target;
    }
}

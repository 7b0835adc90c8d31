/*
 * Action 0 requests the Firebase messaging token from the admin screen and hands it to a
 * completion listener. Any other action counts a Facebook sign-in attempt in preferences and
 * signals the login view model to start it.
 */
package app.callback;

import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.feature.login.LoginActivity;

import app.core.PrefsManager;
import base.HostScreen;

public final class LoginAdminClickListener implements View.OnClickListener {
    public final HostScreen target;
    public final int action;

    @Override
    public final void onClick(final View it) {
        switch (action) {
            case 0: {
                AdminActivity activity = (AdminActivity) target;
                // Passing the activity ties the success listener to its lifecycle, so it is
                // removed once the activity stops.
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(activity, new TokenCompleteListener(activity));
                break;
            }

            default: {
                LoginActivity activity = (LoginActivity) target;
                PrefsManager prefsManager = activity.prefsManager;
                if (prefsManager != null) {
                    prefsManager.prefs.edit()
                            .putInt("FB_SIGN_IN_COUNT", prefsManager.prefs.getInt("FB_SIGN_IN_COUNT", 0) + 1)
                            .apply();
                }
                activity.getViewModel().facebookSignIn.setValue(Boolean.TRUE);
                break;
            }
        }
    }

    public LoginAdminClickListener(final HostScreen target, final int action) {
        this.action = action;
        this.target = target;
    }
}

package app.core;

import android.app.Activity;

/**
 * Shares the saved post's link to Facebook, as WhatsAppShareListener does to WhatsApp.
 */
public final class FacebookShareListener extends WhatsAppShareListener {

    public FacebookShareListener(Activity activity, int type, int id) {
        super(type, id, activity);
        appPackage = "com.facebook.katana";
        appName = "Facebook";
    }
}

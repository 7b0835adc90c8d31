/*
 * One click listener class serves two unrelated buttons, chosen by kind when it is constructed.
 * Each branch casts target to its own type, so the pair passed to the constructor must match.
 */
package app.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.telsaza.telsaza.activities.AdminActivity;

import app.core.PrefsManager;

/**
 * Kind 1 copies the stored last notification to the clipboard: target is the AdminActivity. Any
 * other kind closes target, the privacy dialog.
 */
public final class PrivacyCloseListener implements View.OnClickListener {
    public final Object target;
    /**
     * Must be 1 only when target is an AdminActivity; any other value requires target to be a
     * Dialog, or the cast fails.
     */
    public final int kind;

    public PrivacyCloseListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                AdminActivity activity = (AdminActivity) target;
                // If the preference is absent, an empty string is copied rather than failing.
                String lastNotification = PrefsManager.getInstance(activity).prefs.getString("LAST_NOTIFICATION", "");
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("LAST_NOTIFICATION", lastNotification));
                break;
            }

            default:
                ((Dialog) target).dismiss();
                break;
        }
    }
}

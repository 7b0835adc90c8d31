/*
 * Success callback of a string-valued task that copies the delivered string to the system
 * clipboard under the label "token". Only success arrives here.
 */
package app.callback;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.telsaza.telsaza.activities.AdminActivity;

/**
 * Puts the received messaging token on the clipboard (the admin screen's copy-token button).
 */
public final class TokenCompleteListener implements OnSuccessListener<String> {

    public final AdminActivity activity;

    public TokenCompleteListener(final AdminActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onSuccess(String token) {

        // The service is fetched from the activity. setPrimaryClip replaces whatever the clipboard
        // held before.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("token", token));
    }
}

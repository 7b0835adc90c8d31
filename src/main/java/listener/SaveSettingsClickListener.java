package listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.helpers.FileHelper;

import app.core.PrefsManager;

/**
 * Admin screen buttons. Action 0 copies the stored Facebook key hash to the clipboard; action 1
 * saves the edited user name, API key and next-click counter.
 */
public final class SaveSettingsClickListener implements View.OnClickListener {
    public final AdminActivity target;
    public final int action;

    @Override
    public final void onClick(final View v) {
        PrefsManager prefsManager = PrefsManager.getInstance(target);
        switch (action) {
            case 0: {
                ClipboardManager clipboard = (ClipboardManager) target.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("key hash", prefsManager.getFacebookKeyHash()));
                break;
            }

            default: {
                prefsManager.saveString("SOCIAL_LOGIN_USERNAME", target.userNameEditText.getText().toString());
                prefsManager.saveString("SOCIAL_LOGIN_API_KEY", target.apiKeyEditText.getText().toString());
                // A counter that is not a number is left as it was.
                try {
                    int nextClickCount = Integer.parseInt(target.nextClickCounterEditText.getText().toString());
                    FileHelper.nextClickCount = nextClickCount;
                    prefsManager.saveInt("NEXT_CLICK_COUNT", nextClickCount);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public SaveSettingsClickListener(final AdminActivity target, final int action) {
        this.action = action;
        this.target = target;
    }
}

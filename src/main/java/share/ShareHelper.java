package share;

import android.content.Context;
import android.content.Intent;

import com.telsaza.science.R;

/**
 * Shares the app: a text with its name and store link through the system chooser.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void shareApp(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_app_text, context.getPackageName()));
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_app_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}

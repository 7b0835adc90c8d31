/*
 * Builds and shows the app's dialogs: a yes/no alert, a saved-post dialog with share icons, a
 * template dialog that reports to a ConfirmCallback, and a privacy text rendered from HTML. Each
 * show method builds or inflates its dialog, attaches the button listeners, and then shows it only
 * while the activity is neither destroyed nor finishing. Any exception thrown by show() is caught
 * and printed. CancelClickListener adapts a ConfirmCallback so it can serve as both the alert's
 * negative button and a dismissal handler. loginCountInfo reads sign-in counters from the shared
 * preferences to build diagnostic text.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.callback.CacheClearClickListener;
import app.callback.CategoryClickListener;
import app.callback.DialogClickListener;
import app.callback.NegativeClickListener;
import app.handler.TemplatePositiveListener;
import app.widget.PrivacyCloseListener;

import com.telsaza.science.R;

import dialogs.DialogCancelHandler;

/**
 * Confirmation, saved-post and privacy dialogs.
 */
public final class DialogHelper {
    public static void showConfirmDialog(Activity activity,
                                         String title,
                                         String positiveText,
                                         String negativeText,
                                         ConfirmCallback callback) {

        // An empty or null label falls back to the ok or dismiss string resource, and an empty
        // title falls back to "Confirm?", so both buttons and the message always have text.
        if (TextUtils.isEmpty(positiveText)) positiveText = activity.getString(R.string.ok);
        if (TextUtils.isEmpty(negativeText)) negativeText = activity.getString(R.string.dismiss);
        if (TextUtils.isEmpty(title)) title = "Confirm?";

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The title is shown as the alert's message body, not as a dialog title.
        builder.setMessage(title);

        // Not cancelable, so back presses and touches outside do not close the alert; the user has
        // to pick one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new PositiveClickListener(callback));
        builder.setNegativeButton(negativeText, new CancelClickListener(callback));

        Dialog alertDialog = builder.create();

        try {
            // A destroyed or finishing activity no longer has a usable window for a dialog, so
            // these checks skip showing it. The catch prints any exception still raised instead of
            // letting it crash the caller.
            if (!activity.isDestroyed()) {
                if (!activity.isFinishing()) {
                    alertDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void showSavedPostDialog(final Activity activity,
                                           String title,
                                           String message,
                                           String positiveText,
                                           String negativeText,
                                           int type,
                                           int id) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // The layout must contain ivCross, ivFacebook, ivWhatsapp, ivCheck, btnNegative and
        // btnPositive, because those views are used without null checks. Only the heading and
        // message views are checked for null.
        dialog.setContentView(R.layout.custom_alert_saved_post_only);
        ImageView close = (ImageView) dialog.findViewById(R.id.ivCross);
        close.setOnClickListener(new CategoryClickListener(dialog, 1));

        ImageView facebookShare = (ImageView) dialog.findViewById(R.id.ivFacebook);
        ImageView whatsappShare = (ImageView) dialog.findViewById(R.id.ivWhatsapp);

        // type and id are not used by the dialog itself; they are only passed on to the two share
        // listeners.
        whatsappShare.setOnClickListener(new WhatsAppShareListener(type, id, activity));
        facebookShare.setOnClickListener(new FacebookShareListener(activity, type, id));

        ImageView icon = dialog.findViewById(R.id.ivCheck);
        icon.setImageResource(R.drawable.ic_check);

        TextView tvPostHeading = dialog.findViewById(R.id.tvPostHeading);
        // An empty title leaves the layout's own heading text in place, whereas the message is set
        // even when it is null or empty.
        if (tvPostHeading != null && !TextUtils.isEmpty(title)) {
            tvPostHeading.setText(title);
        }
        TextView tvMsg = dialog.findViewById(R.id.tvPostMessage);
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
        View.OnClickListener positiveClickListener = new SavedPostPositiveListener(activity, dialog);

        Button btnClose = (Button) dialog.findViewById(R.id.btnNegative);
        // The negative button gets the same listener type and argument as the close icon, so both
        // close the dialog the same way.
        btnClose.setOnClickListener(new CategoryClickListener(dialog, 1));
        if (!TextUtils.isEmpty(negativeText)) {
            btnClose.setText(negativeText);
        }

        Button btnYes = (Button) dialog.findViewById(R.id.btnPositive);
        btnYes.setOnClickListener(positiveClickListener);
        if (!TextUtils.isEmpty(positiveText)) {
            btnYes.setText(positiveText);
        }
        try {
            if (!activity.isDestroyed()) {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTemplateDialog(final Activity activity,
                                          String title,
                                          String message,
                                          String positiveText,
                                          String negativeText,
                                          ConfirmCallback callback) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        // Follows the same structure as the saved-post dialog, but has no share icons and shows an
        // info icon. The callback goes to both button listeners, with 2 given to the negative one
        // and 1 to the positive one.
        dialog.setContentView(R.layout.custom_alert_template);
        ImageView close = (ImageView) dialog.findViewById(R.id.ivCross);
        close.setOnClickListener(new DialogClickListener(dialog, 1));

        ImageView icon = dialog.findViewById(R.id.ivCheck);
        icon.setImageResource(R.drawable.ic_info);

        TextView tvPostHeading = dialog.findViewById(R.id.tvPostHeading);
        if (tvPostHeading != null && !TextUtils.isEmpty(title)) {
            tvPostHeading.setText(title);
        }
        TextView tvMsg = dialog.findViewById(R.id.tvPostMessage);
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
        Button btnClose = (Button) dialog.findViewById(R.id.btnNegative);
        btnClose.setOnClickListener(new NegativeClickListener(callback, dialog, 2));
        if (!TextUtils.isEmpty(negativeText)) {
            btnClose.setText(negativeText);
        }

        Button btnYes = (Button) dialog.findViewById(R.id.btnPositive);
        btnYes.setOnClickListener(new TemplatePositiveListener(callback, activity, dialog, 1));
        if (!TextUtils.isEmpty(positiveText)) {
            btnYes.setText(positiveText);
        }
        try {
            if (!activity.isDestroyed()) {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPrivacyDialog(final Activity activity,
                                         String message) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_alert_template_privacy_terms);
        ImageView close = (ImageView) dialog.findViewById(R.id.ivCross);
        close.setOnClickListener(new PrivacyCloseListener(dialog, 2));
        TextView tvMsg = dialog.findViewById(R.id.tvPostMessage);
        if (tvMsg != null) {
            // Html.fromHtml turns markup in message into styled text, so tags in the privacy text
            // are rendered rather than shown literally.
            tvMsg.setText(Html.fromHtml(message));
        }

        try {
            if (!activity.isDestroyed()) {
                if (!activity.isFinishing()) {
                    dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ActionCallback {}

    public interface NoticeCallback {}

    /**
     * The confirm dialog's cancel button, and the handler told when a dialog is closed with its
     * cancel button: both tell the callback's onCancel.
     */
    public static final class CancelClickListener implements DialogInterface.OnClickListener, DialogCancelHandler {
        /**
         * Both entry points below forward to this one wrapped listener, so the alert button and a
         * dismissal reach the callback by the same path.
         */
        private final View.OnClickListener cancel;

        public CancelClickListener(ConfirmCallback callback) {
            cancel = new CacheClearClickListener(callback, 1);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The wrapped listener is passed a null view, because there is no view here to give
            // it.
            cancel.onClick(null);
        }

        /**
         * The four flags are ignored, so every dismissal reported here is handled exactly like
         * pressing cancel.
         */
        @Override
        public void onDismissed(boolean first, boolean second, boolean third, boolean fourth) {
            cancel.onClick(null);
        }
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

    public interface TextCallback {
        void onAccept(String text);

        void onDecline(String text);
    }

    /**
     * Gives text such as " Google login count: 3" and " Facebook login count: 0", each ending in
     * the platform line separator. A counter that was never stored reads as 0.
     */
    public static String loginCountInfo(Context context) {
        String info = " Google login count: " + PrefsManager.getInstance(context).prefs.getInt("GOOGLE_SIGN_IN_COUNT", 0) + System.getProperty("line.separator");
        info += " Facebook login count: " + PrefsManager.getInstance(context).prefs.getInt("FB_SIGN_IN_COUNT", 0) + System.getProperty("line.separator");
        return info;
    }
}

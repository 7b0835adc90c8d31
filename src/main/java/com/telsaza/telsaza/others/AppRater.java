package com.telsaza.telsaza.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.telsaza.science.R;

/**
 * The rate-the-app prompt, shown once the "apprater" launch count passes its limit. One instance is
 * kept in {@link #instance}.
 */
public class AppRater {
    public static AppRater instance;

    /** Marks the owner of a comment dialog, to whom the dialog reports. */
    public interface CommentListener {
    }

    public final void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }
}

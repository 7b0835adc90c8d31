/*
 * Forwards every broadcast this receiver gets to the admin screen, which then shows its latest
 * notification. The receiver keeps no state beyond the activity it was built with.
 */
package app.callback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telsaza.telsaza.activities.AdminActivity;

import kotlin.jvm.internal.Intrinsics;

public final class AdminBroadcastReceiver extends BroadcastReceiver {

    public final AdminActivity activity;

    public AdminBroadcastReceiver(AdminActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        activity.showLastNotification();
    }
}

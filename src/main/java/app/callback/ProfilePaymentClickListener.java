/*
 * Opens the payment landing screen from the profile screen.
 */
package app.callback;

import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.PaymentLandingActivity;
import com.telsaza.telsaza.activities.ProfileActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ProfilePaymentClickListener implements View.OnClickListener {

    public final ProfileActivity activity;

    public ProfilePaymentClickListener(ProfileActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

        final ProfileActivity profileActivity = activity;
        Intrinsics.checkNotNullParameter(profileActivity, "this$0");
        // The intent is built from the application context but started from the activity, so it
        // opens in the activity's task without a new-task flag.
        profileActivity.startActivity(new Intent(profileActivity.getApplicationContext(), PaymentLandingActivity.class));
    }
}

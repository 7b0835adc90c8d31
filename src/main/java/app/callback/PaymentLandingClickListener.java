/*
 * Starts a payment from the landing screen on each click through the shared PaymentManager
 * singleton. Unlike the Telsaza screen's listener, it does not check PaymentManager.state first.
 */
package app.callback;

import android.view.View;

import com.telsaza.telsaza.activities.PaymentLandingActivity;

import payment.PaymentManager;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentLandingClickListener implements View.OnClickListener {

    public final PaymentLandingActivity activity;

    public PaymentLandingClickListener(final PaymentLandingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        PaymentLandingActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PaymentManager.INSTANCE.startPayment(activity);
    }
}

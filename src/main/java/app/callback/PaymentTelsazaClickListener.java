/*
 * Starts a payment from the Telsaza payment screen through the shared PaymentManager singleton,
 * but only when no payment state is set.
 */
package app.callback;

import android.view.View;

import com.telsaza.telsaza.activities.PaymentTelsazaActivity;

import payment.PaymentManager;
import kotlin.jvm.internal.Intrinsics;

public final class PaymentTelsazaClickListener implements View.OnClickListener {

    public final PaymentTelsazaActivity activity;

    public PaymentTelsazaClickListener(final PaymentTelsazaActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        PaymentTelsazaActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PaymentManager paymentManager = PaymentManager.INSTANCE;
        // The payment starts only when the static state is 0; any other state makes the click do
        // nothing.
        if (PaymentManager.state == 0) {
            paymentManager.startPayment(activity);
        }
    }
}

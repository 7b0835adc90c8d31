/*
 * Click handler that starts a payment request. It wraps the activity in a PaymentInfoAction, then
 * in a PaymentCallback, and hands that to the shared PaymentManager client.
 */
package com.telsaza.telsaza.activities;

import android.view.View;

import payment.PaymentCallback;
import payment.PaymentManager;

import billing.PaymentClient;

public final class PaymentClickListener implements View.OnClickListener {
  public final PaymentTelsazaActivity activity;

  @Override
  public final void onClick(View view) {
    PaymentInfoAction callback = new PaymentInfoAction(activity);
    PaymentClient client = PaymentManager.client;
    // When no payment client is set, the click does nothing.
    if (client != null) {
      client.request(new PaymentCallback(callback));
    }
  }

  public PaymentClickListener(PaymentTelsazaActivity activity) {
    this.activity = activity;
  }
}

package billing

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import payment.PaymentManager

/**
 * Told how the billing connection set up: once connected, the user's subscriptions are read into
 * PaymentManager; otherwise (no store here: BILLING_UNAVAILABLE) nothing changes and the user stays
 * unpaid.
 */
class BillingSetupListener : BillingClientStateListener {

    override fun onBillingSetupFinished(result: BillingResult) {
        Log.d("BillingSetupListener", "Billing setup finished: ${result.responseCode} ${result.debugMessage}")
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            PaymentManager.billingClient?.queryPurchasesAsync(BillingClient.SkuType.SUBS) { queryResult, purchases ->
                if (queryResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    PaymentManager.updatePurchases(purchases)
                }
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d("BillingSetupListener", "Billing service disconnected")
    }
}

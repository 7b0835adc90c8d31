package billing

import callbacks.DialogCallbacks
import com.android.billingclient.api.BillingClient
import payment.PaymentCallback
import payment.PaymentManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The app's queries on the Play Billing client: the subscription purchase history and the status of
 * the ad-free subscription. Without a store the client is not connected and answers with an error
 * code and no purchases.
 */
class PaymentClient(private val billingClient: BillingClient) {

    /** Hands the subscription purchase history and the response code to callback. */
    fun request(callback: PaymentCallback) {
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, callback)
    }

    /**
     * Tells callback whether the ad-free subscription is held, purchased, and until when: one
     * yearly period after its purchase ("" when it is not held).
     */
    fun fetchSubscriptionStatus(callback: DialogCallbacks) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS) { _, purchases ->
            val purchase = PaymentManager.paidPurchase(purchases)
            val expiry = purchase?.let {
                val calendar = Calendar.getInstance()
                calendar.time = Date(it.purchaseTime)
                calendar.add(Calendar.YEAR, 1)
                SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.time)
            } ?: ""
            callback.onStatus(expiry, purchase != null)
        }
    }
}

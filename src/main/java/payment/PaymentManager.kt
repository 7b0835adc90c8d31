package payment

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import billing.PaymentClient
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

/**
 * The Play Billing side of the app: the billing client AnalyticsApplication connects, the
 * ad-free subscription's purchase flow and the purchase state. Without a store the client never
 * connects and the user stays unpaid.
 */
object PaymentManager : PurchasesUpdatedListener {

    const val AD_FREE_SKU = "ad_free_version_2999"

    var billingClient: BillingClient? = null
        set(value) {
            field = value
            client = value?.let { PaymentClient(it) }
        }

    /** The purchase-history and subscription-status queries on [billingClient]. */
    @JvmField
    var client: PaymentClient? = null

    /** The subscription-status side of [client]. */
    val subscriptionHelper: PaymentClient?
        get() = client

    /** 0 while no purchase flow runs, 1 while one does. */
    @JvmField
    var state: Int = 0

    private val purchaseStateData = MutableLiveData<Boolean>()

    /** Whether the user holds the ad-free subscription (null until known). */
    val purchaseState: LiveData<Boolean> = purchaseStateData

    /** Told whether the user is paid each time the purchases are known. */
    var purchaseListener: (Boolean) -> Unit = {}

    /** The result of the last purchase flow. */
    val paymentResult = MutableLiveData<BillingResult>()

    /** Starts the purchase flow of the ad-free subscription from activity. */
    fun startPayment(activity: Activity) {
        val client = billingClient ?: return
        state = 1
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.SUBS)
            .setSkusList(listOf(AD_FREE_SKU))
            .build()
        client.querySkuDetailsAsync(params) { result, skuDetailsList ->
            val skuDetails = skuDetailsList?.firstOrNull()
            if (result.responseCode == BillingClient.BillingResponseCode.OK && skuDetails != null) {
                client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
            } else {
                state = 0
                paymentResult.postValue(result)
            }
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        state = 0
        if (result.responseCode == BillingClient.BillingResponseCode.OK) {
            updatePurchases(purchases.orEmpty())
        }
        paymentResult.postValue(result)
    }

    /** Records whether purchases hold the ad-free subscription, purchased. */
    fun updatePurchases(purchases: List<Purchase>) {
        val paid = paidPurchase(purchases) != null
        purchaseStateData.postValue(paid)
        purchaseListener(paid)
    }

    /** The purchased ad-free subscription among purchases, or null. */
    fun paidPurchase(purchases: List<Purchase>): Purchase? =
        purchases.firstOrNull { it.skus.contains(AD_FREE_SKU) && it.purchaseState == Purchase.PurchaseState.PURCHASED }
}

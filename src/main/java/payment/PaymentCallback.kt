package payment

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener

/** Hands a purchase-history answer to action as (records, response code); no records read as an empty list. */
class PaymentCallback(private val action: (List<*>, Int) -> Unit) : PurchaseHistoryResponseListener {

    override fun onPurchaseHistoryResponse(result: BillingResult, records: MutableList<PurchaseHistoryRecord>?) {
        action(records.orEmpty(), result.responseCode)
    }
}

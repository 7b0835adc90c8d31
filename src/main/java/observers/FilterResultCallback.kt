package observers

import android.widget.Toast
import androidx.lifecycle.Observer
import com.android.billingclient.api.BillingResult
import com.telsaza.science.R
import com.telsaza.telsaza.activities.PaymentTelsazaActivity

/** Shows the outcome of a payment flow on the payment screen: its response code and message. */
class FilterResultCallback(private val activity: PaymentTelsazaActivity) : Observer<BillingResult> {

    override fun onChanged(result: BillingResult) {
        Toast.makeText(activity, activity.getString(R.string.payment_result, result.responseCode, result.debugMessage),
            Toast.LENGTH_LONG).show()
    }
}

/*
 * Sells the ad-free subscription. Inside apply on the remote config instance, onCreate shows the
 * config's product cost as a struck-through old price, asks the billing client for the live
 * subscription price to fill in the new price, and hides the buy section while purchase state
 * reports ad-free. Purchase results reported through PaymentManager's listener are saved as the
 * user type.
 */
package com.telsaza.telsaza.activities

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.Observer
import app.callback.BaseActivity
import app.callback.PaymentLandingClickListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetailsParams
import com.telsaza.science.R
import com.telsaza.telsaza.billing.UserType
import com.telsaza.telsaza.models.RemConfigModel
import payment.PaymentManager
import app.core.PrefsManager

class PaymentLandingActivity : BaseActivity() {

    /**
     * One listener instance serves both the top and bottom buy buttons.
     */
    val buyClickListener = PaymentLandingClickListener(this)

    var buyNowLayout: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_landing)

        // Inside apply, getProductCost resolves on the remote config instance.
        RemConfigModel.instance.apply {
            buyNowLayout = findViewById(R.id.relBuyNow)
            val newPrice: TextView = findViewById<TextView>(R.id.tvNewPrice)!!
            val newPriceBottom: TextView = findViewById<TextView>(R.id.tvNewPriceBottom)!!
            val oldPrice: TextView = findViewById<TextView>(R.id.tvOldPrice)!!
            // OR-ing the flag adds strikethrough while keeping the existing paint flags.
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val oldPriceBottom: TextView = findViewById<TextView>(R.id.tvOldPriceBottom)!!
            oldPriceBottom.paintFlags = oldPriceBottom.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            val finalOldPrice = getString(R.string.old_price_format, getString(R.string.rupee_symbol), getProductCost().toString(), getString(R.string._year))
            oldPrice.text = finalOldPrice
            oldPriceBottom.text = finalOldPrice

            val buyNowBtn = findViewById<Button>(R.id.btnBuyNow)!!
            val buyNowBtnBottom = findViewById<Button>(R.id.btnBuyNowBottom)!!

            buyNowBtn.setOnClickListener(buyClickListener)
            buyNowBtnBottom.setOnClickListener(buyClickListener)

            val adFreeContainer: ViewGroup = findViewById<ViewGroup>(R.id.llAdFreeDetails)!!

            // Lifecycle-bound observer; false or null shows the buy section, true hides it.
            PaymentManager.purchaseState.observe(this@PaymentLandingActivity, Observer<Boolean> { isAdFree ->
                buyNowLayout?.visibility = if (isAdFree == true) View.GONE else View.VISIBLE
            })

            // Writes the same formatted price to both new-price labels.
            val updatePrice: (price: Int) -> Unit = {
                val priceStr = getString(R.string.new_price_format, getString(R.string.rupee_symbol), it, getString(R.string._year))

                newPrice.text = priceStr
                newPriceBottom.text = priceStr
            }

            val skuList = mutableListOf<String>().apply {
                add("ad_free_version_2999")
            }
            val skus = ArrayList(skuList)
            val billingClient = PaymentManager.billingClient
            if (billingClient != null) {
                val params = SkuDetailsParams.newBuilder()
                    .setType(BillingClient.SkuType.SUBS)
                    .setSkusList(skus)
                    .build()
                // The response code is not checked; only the first returned detail is used, and an
                // empty or null list leaves the labels unchanged.
                billingClient.querySkuDetailsAsync(params) { _, skuDetailsList ->
                    skuDetailsList?.firstOrNull()?.let {
                        // Micros are divided by one million with integer division, so 299,990,000
                        // micros gives 299 and the fraction is dropped.
                        updatePrice((it.priceAmountMicros / 1000000).toInt())
                    }
                }
            }

            // Assigning replaces any listener set earlier; true saves AD_FREE and false saves
            // FREE.
            PaymentManager.purchaseListener = {
                if (it) {
                    PrefsManager.saveUserType(this@PaymentLandingActivity, UserType.AD_FREE)
                } else {
                    PrefsManager.saveUserType(this@PaymentLandingActivity, UserType.FREE)
                }
            }
        }

    }

    companion object {
        const val ZERO = 0
    }


}

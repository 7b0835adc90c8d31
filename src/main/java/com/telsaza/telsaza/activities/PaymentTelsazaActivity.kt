/*
 * Payment screen that wires the start and history buttons to listeners built with this activity,
 * and sends PaymentManager.paymentResult to a FilterResultCallback tied to this activity's
 * lifecycle. On creation it prefills the name, email and phone boxes from stored preferences.
 */
package com.telsaza.telsaza.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.telsaza.science.R
import app.core.PrefsManager
import observers.FilterResultCallback
import payment.PaymentManager
import app.editor.ActionBarStyler
import app.callback.BaseActivity
import app.callback.PaymentTelsazaClickListener

class PaymentTelsazaActivity : BaseActivity() {


	companion object {

		const val unsetValue = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_payment)
		PaymentManager.paymentResult.observe(this, FilterResultCallback(this))
		findViewById<Button>(R.id.start)!!.setOnClickListener(PaymentTelsazaClickListener(this))

		// Phone is read straight from the underlying preferences under PERSON_MOBILE_NO, with null
		// when nothing was ever stored.
		val prefs = PrefsManager.getInstance(this)

		(findViewById<View>(R.id.nameBox) as EditText).setText(prefs.personName)
		(findViewById<View>(R.id.emailBox) as EditText).setText(prefs.personEmail)
		(findViewById<View>(R.id.phoneBox) as EditText).setText(prefs.prefs.getString("PERSON_MOBILE_NO", null))

		ActionBarStyler().makeStatusBarTransparent(this)

		findViewById<View>(R.id.history)!!.setOnClickListener(PaymentClickListener(this))
	}


}

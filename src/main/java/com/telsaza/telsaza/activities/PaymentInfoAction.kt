/*
 * Function taking a list and an integer that shows an info dialog. The dialog's title is "Info: "
 * followed by the integer, its body is the list's toString(), and it has a single dismiss button.
 */
package com.telsaza.telsaza.activities

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Scroller
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.editor.DismissClickListener

/**
 * Shows the given list in a scrollable info dialog.
 */
internal class PaymentInfoAction(private val activity: PaymentTelsazaActivity) : Function2<List<*>, Int, Unit> {

	override fun invoke(list: List<*>, res: Int) {
		val title = "Info: " + res

		val message: String = list.toString()

		val builder = AlertDialog.Builder(activity)
		builder.setTitle(title)
		builder.setMessage(message).setPositiveButton(android.R.string.yes, DismissClickListener())
		builder.setIcon(android.R.drawable.ic_dialog_info)

		val alert = builder.create()

		alert.show()

		// The message TextView only exists once show() has built the dialog, so this lookup must
		// come after it; the scroller and movement method let long messages scroll vertically.
		val textView = alert.findViewById<View>(android.R.id.message) as TextView

		textView.setScroller(Scroller(activity))
		textView.isVerticalScrollBarEnabled = true
		textView.movementMethod = ScrollingMovementMethod()
	}
}

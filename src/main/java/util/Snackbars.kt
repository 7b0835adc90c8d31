@file:JvmName("SnackbarUtils")

package util

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Shows msg in a Snackbar on this view; duration is a Snackbar length (-1 short, 0 long, -2 indefinite). */
fun View.showSnackbar(msg: String, duration: Int) {
    Snackbar.make(this, msg, duration).show()
}

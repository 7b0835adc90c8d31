package toast

import android.content.Context
import android.widget.Toast

object ToastUtil {
    /** Shows message in a short toast. */
    @JvmStatic
    fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}

package app.core

import android.util.Log
import com.android.volley.VolleyError
import com.telsaza.telsaza.utils.ServerHit

/**
 * Runs the handler with the answer of a server call; a failure is logged.
 */
class ResponseCallback<T>(private val handler: (T) -> Unit) : ServerHit.Callback<T> {
    override fun onResponse(result: T) = handler(result)

    override fun onFailure(error: VolleyError) {
        Log.e("ServerHit", error.toString())
    }
}

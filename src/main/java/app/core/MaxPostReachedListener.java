/*
 * Error listener for the max-post request that only logs the failure; no caller is told about it.
 */
package app.core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MaxPostReachedListener implements Response.ErrorListener {
    /**
     * Holds no state, so one shared instance serves every request.
     */
    public static final MaxPostReachedListener INSTANCE = new MaxPostReachedListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Log.e("ServerHit", "maxPostReached: " + volleyError);
    }
}

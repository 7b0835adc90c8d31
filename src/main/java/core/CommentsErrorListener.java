/*
 * Volley error handler for an answer's comments request, which logs the error and does nothing
 * else.
 */
package core;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.telsaza.utils.ServerHit;

/** Logs a failed comments load; the answer then shows no comments. */
public final class CommentsErrorListener implements Response.ErrorListener {
    public final ServerHit.CommentsCallback renderer;

    public CommentsErrorListener(ServerHit.CommentsCallback renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // The "comments: " prefix tells this failure apart from the answer-post errors logged
        // under the same ServerHit tag.
        Log.e("ServerHit", "comments: " + volleyError);
    }
}

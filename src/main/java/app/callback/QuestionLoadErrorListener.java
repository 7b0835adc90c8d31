/*
 * Handles a failed Volley request for a QuestionPage by hiding its loading views, showing an
 * "unable to load" toast and closing the page.
 */
package app.callback;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;

public final class QuestionLoadErrorListener
        implements Response.ErrorListener {
    public final QuestionPage page;


    public QuestionLoadErrorListener(QuestionPage questionPage) {
        page = questionPage;
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError volleyError) {
        // Both the frame and the bar are hidden before the page finishes.
        page.progressBarFrame.setVisibility(View.GONE);
        page.progressBar.setVisibility(View.GONE);

        Toast.makeText(page.activity, page.getString(R.string.unable_to_load), Toast.LENGTH_LONG).show();
        // The page closes on any error; the VolleyError itself is never inspected.
        page.finish();
    }
}

package callback;

import android.view.View;
import android.widget.ScrollView;

import com.telsaza.science.R;
import com.telsaza.telsaza.activities.QuestionPage;

/** Scrolls the question page to its end, where the answer editor is. */
public final class ScrollToBottomRunnable implements Runnable {
    public final QuestionPage page;

    public ScrollToBottomRunnable(QuestionPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        ((ScrollView) page.findViewById(R.id.scrollView)).fullScroll(View.FOCUS_DOWN);
    }
}

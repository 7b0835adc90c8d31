/*
 * Scrolls the main screen smoothly to the parent category view at a fixed index when tapped.
 */
package app.callback;

import android.view.View;

import com.telsaza.telsaza.activities.MainActivity;

public final class ScrollToItemClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int position;

    public ScrollToItemClickListener(MainActivity activity, int position) {

        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        MainActivity mActivity = this.activity;
        final int position = this.position;

        // Positions past the end of parentViews are ignored. The target y is the child's top plus
        // the sub-category layout's top minus 30, for example 400 + (120 - 30) = 490.
        if (mActivity.parentViews.size() > position) {
            mActivity.scrollView.smoothScrollTo(0, mActivity.parentViews.get(position).getTop() + (mActivity.subCategoriesLayout.getTop() - 30));
        }
    }
}

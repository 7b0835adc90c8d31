/*
 * Action 0 opens the colour checker screen from the admin screen; any other action scrolls the
 * main screen's scroll view back to the top.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.telsaza.telsaza.activities.AdminActivity;
import com.telsaza.telsaza.activities.ColorCheckerActivity;
import com.telsaza.telsaza.activities.MainActivity;

import base.HostScreen;

public final class NavigationClickListener implements View.OnClickListener {
    public final HostScreen target;
    public final int action;

    @Override
    public final void onClick(final View it) {
        switch (action) {
            case 0: {
                Context context = (AdminActivity) target;
                context.startActivity(new Intent(context, ColorCheckerActivity.class));
                break;
            }

            default:
                ((MainActivity) target).scrollView.smoothScrollTo(0, 0);
                break;
        }
    }

    public NavigationClickListener(final HostScreen target, final int action) {
        this.action = action;
        this.target = target;
    }
}

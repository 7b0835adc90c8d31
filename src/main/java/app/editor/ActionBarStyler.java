/*
 * Sets up and styles the activity's support action bar. setupActionBar installs the layout's
 * toolbar as the action bar when the layout has one, then fills the bar with an inflated custom
 * layout and a drawable background. makeStatusBarTransparent runs setupActionBar, then turns that
 * background transparent and lets content draw under the status bar. setActionBarColor instead
 * fills the existing bar with a second custom layout painted in a parsed color. Bar calls are
 * skipped when the activity has no action bar.
 */
package app.editor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.telsaza.science.R;
import com.telsaza.telsaza.billing.UserType;

import app.core.PrefsManager;

public final class ActionBarStyler {
    /**
     * Make status bar transparent.
     */
    public final void makeStatusBarTransparent(final AppCompatActivity activity) {
        // Above API 22 the light status bar flag is combined with the stable full-screen layout flags; otherwise they are set
        // alone. Both paths give the bar, if any, a transparent background and end with applyUserType.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // setupActionBar sets the round_top_red drawable, and the transparent background set
            // next replaces it. If these two lines were swapped, the drawable from setupActionBar
            // would stay.
            final ActionBar actionBar = setupActionBar(activity);
            if (actionBar != null) actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the content draw behind the status
                // bar. LIGHT_STATUS_BAR asks for dark status bar icons.
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            applyUserType(activity);
        } else {
            final ActionBar actionBar = setupActionBar(activity);
            if (actionBar != null) actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // These are the same layout flags without the light status bar flag, which needs API
            // 23.
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            applyUserType(activity);
        }
    }

    /**
     * Set a custom color for action bar
     */
    public final void setActionBarColor(final AppCompatActivity activity, final String colorStr) {
        // No toolbar is installed here, unlike in setupActionBar, so the bar the activity already
        // has is used, and it may be null.
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // The bar drops its shadow, home icon and title so that only the custom view shows.
            actionBar.setElevation(0.0F);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
        }

        // The layout is inflated with a null parent, so its root layout params are not applied,
        // and the MATCH_PARENT params built below are passed instead.
        final View view = activity.getLayoutInflater().inflate(R.layout.action_bar_admin, null);
        final ViewGroup relLayout = view.findViewById(R.id.parentLayout);
        // parseColor accepts strings such as "#FF0000" or "#80FF0000" and throws
        // IllegalArgumentException on anything else. A bad string therefore leaves the bar with
        // only the display flags above.
        relLayout.setBackgroundColor(Color.parseColor(colorStr));

        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (actionBar != null) {
            // Once the view is set as the custom view, its parent is the toolbar, and the cast on
            // the next line relies on that. Zero absolute insets let the colored layout reach both
            // edges.
            actionBar.setCustomView(view, layoutParams);
            ((Toolbar) (view.getParent())).setContentInsetsAbsolute(0, 0);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(colorStr)));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Installs the toolbar as action bar and puts the custom action bar layout into it.
     */
    public final ActionBar setupActionBar(final AppCompatActivity activity) {
        // The toolbar is looked up in the current content view, so setContentView must already
        // have run. If no such view exists, the theme's own action bar, if any, is styled instead.
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);

        if (toolbar != null) {
            activity.getDelegate().setSupportActionBar(toolbar);
        }

        // This is null when the theme gives no action bar and no toolbar was installed. In that
        // case nothing is styled and null is returned.
        ActionBar actionBar = activity.getSupportActionBar();

        if (actionBar != null) {
            actionBar.setElevation(0.0F);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);

            final View view = activity.getLayoutInflater().inflate(R.layout.action_bar, null);
            final RelativeLayout relLayout = view.findViewById(R.id.relActionBar);

            final View logo = view.findViewById(R.id.logoActionBar);
            logo.setOnClickListener(new LogoClickListener(this, activity, 0));

            final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The custom view is added before the next line, so getParent() there returns the
            // toolbar holding it. Zeroed insets remove the default start gap.
            actionBar.setCustomView(view, layoutParams);
            ((Toolbar) (view.getParent())).setContentInsetsAbsolute(0, 0);

            // The inner layout is made transparent so that the bar drawable set on the next line
            // shows through it.
            relLayout.setBackground(ContextCompat.getDrawable(activity, R.drawable.drawable_transparent));
            actionBar.setBackgroundDrawable(ContextCompat.getDrawable(activity, R.drawable.round_top_red));
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        return actionBar;
    }

    public final void applyUserType(final AppCompatActivity activity) {
        final UserType userType = PrefsManager.getInstance(activity).getUserType();
        if (userType == UserType.FREE) {
            // nothing extra is done for free users
        }
    }
}

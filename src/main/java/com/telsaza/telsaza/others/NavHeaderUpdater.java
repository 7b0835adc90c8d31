/*
 * Colours the navigation drawer header's email and name text by whether a profile picture link is
 * stored, then loads that link into the avatar view. The view fields are public and are not set by
 * the constructor, so a caller must assign them before calling updateHeader.
 */
package com.telsaza.telsaza.others;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.telsaza.science.R;

import app.core.ImageLoader;
import app.core.PrefsManager;

public final class NavHeaderUpdater
{

    public final Activity activity;
    /**
     * Always TELSAZA, set in the constructor.
     */
    public final AppType.App app;
    /**
     * Preferences are read through the activity passed in, once, at construction.
     */
    public final PrefsManager userPrefs;
    public TextView emailView, nameView;
    public ImageView avatarView;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    public NavHeaderUpdater(final Activity activity)
    {
        this.activity = activity;
        AppType appType = AppType.INSTANCE;
        AppType sameAppType = AppType.INSTANCE;
        app = AppType.App.TELSAZA;
        userPrefs = PrefsManager.getInstance(this.activity);
    }

    /**
     * Throws NullPointerException if emailView, nameView or avatarView is still unassigned. The
     * image load runs whether or not a link is stored.
     */
    public final void updateHeader()
    {
        // Gray text is used when a picture link is stored, and white text when the link is null or
        // empty.
        if(!TextUtils.isEmpty(userPrefs.getPersonProfilePicLink()))
        {
            emailView.setTextColor(this.activity.getResources().getColor(R.color
                    .nav_header_text_color_gray));
            nameView.setTextColor(this.activity.getResources().getColor(R.color
                    .nav_header_text_color_gray));
        }
        else
        {
            this.emailView.setTextColor(this.activity.getResources().getColor(R.color.white));
            this.nameView.setTextColor(this.activity.getResources().getColor(R.color.white));
        }

        (new ImageLoader()).loadImageWithPlaceholders(activity,
                userPrefs.getPersonProfilePicLink(), -1, -1, avatarView);
    }

}

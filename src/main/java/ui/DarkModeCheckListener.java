package ui;

import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

import com.telsaza.telsaza.activities.ProfileActivity;

/**
 * The profile's dark-mode switch: on sets the night mode, off the day mode.
 */
public final class DarkModeCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ProfileActivity activity;

    public DarkModeCheckListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppCompatDelegate.setDefaultNightMode(isChecked ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
    }
}

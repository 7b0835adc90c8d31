package ui;

import android.view.View;

import com.telsaza.telsaza.activities.ProfileActivity;

import presenters.ProfilePresenter;

/**
 * Kind 1: the profile's Save button. It hands the trimmed e-mail and phone to the presenter, which
 * checks them and saves.
 */
public final class ProfileSaveClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ProfileSaveClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        ProfileActivity activity = (ProfileActivity) target;
        ProfilePresenter presenter = activity.getPresenter();
        if (presenter != null) {
            presenter.saveProfile(activity.getEmailBox().getText().toString().trim(),
                    activity.getPhoneBox().getText().toString().trim());
        }
    }
}

/*
 * Holds direct references to four views of the personal-details layout so the screen can reach
 * them without looking them up again. It only stores what its constructor is given.
 */
package binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kofigyan.stateprogressbar.StateProgressBar;

/** The views of activity_personal_details that PersonalDetailsActivity keeps. */
public final class ActivityPersonalDetailsBinding {
    public final CoordinatorLayout rootView;
    public final FloatingActionButton fab;
    public final StateProgressBar stateProgressBar;
    public final AppCompatImageView telsazaLogo;

    public ActivityPersonalDetailsBinding(CoordinatorLayout rootView, FloatingActionButton fab,
            StateProgressBar stateProgressBar, AppCompatImageView telsazaLogo) {
        this.rootView = rootView;
        this.fab = fab;
        this.stateProgressBar = stateProgressBar;
        this.telsazaLogo = telsazaLogo;
    }
}

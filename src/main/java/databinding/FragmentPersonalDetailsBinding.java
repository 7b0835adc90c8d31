/*
 * Holds the root layout, the name and e-mail fields and the yes/no radio pair of the personal
 * details screen, each set once by the constructor.
 */
package databinding;

import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

/** The views of fragment_personal_details that DetailsFragment keeps. */
public final class FragmentPersonalDetailsBinding {
    public final RelativeLayout rootView;
    public final AppCompatEditText etEmail;
    public final AppCompatEditText etFullName;
    public final RadioButton radioNo;
    public final RadioButton radioYes;

    /**
     * etEmail comes before etFullName here, and both share a type, so passing them swapped
     * compiles unnoticed.
     */
    public FragmentPersonalDetailsBinding(RelativeLayout rootView, AppCompatEditText etEmail,
            AppCompatEditText etFullName, RadioButton radioNo, RadioButton radioYes) {
        this.rootView = rootView;
        this.etEmail = etEmail;
        this.etFullName = etFullName;
        this.radioNo = radioNo;
        this.radioYes = radioYes;
    }
}

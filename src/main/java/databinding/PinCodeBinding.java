/*
 * Holds the root layout, the pin code field and the learner text of the pin code screen as final
 * fields set once by the constructor.
 */
package databinding;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

/** The views of fragment_pincode that PinCodeFragment keeps. */
public final class PinCodeBinding {
    public final RelativeLayout rootView;
    public final AppCompatEditText etPincode;
    public final TextView tvLearner;

    public PinCodeBinding(RelativeLayout rootView, AppCompatEditText etPincode, TextView tvLearner) {
        this.rootView = rootView;
        this.etPincode = etPincode;
        this.tvLearner = tvLearner;
    }
}

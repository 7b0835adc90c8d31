/*
 * Holds the views of the school details screen as final fields, set once by the constructor: seven
 * class check boxes, the stream spinner, its container and a learner text.
 */
package databinding;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.skydoves.powerspinner.PowerSpinnerView;

/** The views of fragment_school that SchoolFragment keeps. */
public final class SchoolBinding {
    public final RelativeLayout rootView;
    /**
     * Boxes for classes 6 to 12, listed with 10, 11 and 12 before 6, so the argument order, not
     * the class order, decides which box each field holds.
     */
    public final CheckBox checkBox10;
    public final CheckBox checkBox11;
    public final CheckBox checkBox12;
    public final CheckBox checkBox6;
    public final CheckBox checkBox7;
    public final CheckBox checkBox8;
    public final CheckBox checkBox9;
    public final LinearLayoutCompat llStream;
    public final PowerSpinnerView spinnerStream;
    public final TextView tvLearner;

    /**
     * CheckedChangeListener finds a box's class from its list index plus six, so the list it gets
     * must run from class 6 upward, unlike this parameter order.
     */
    public SchoolBinding(RelativeLayout rootView, CheckBox checkBox10, CheckBox checkBox11, CheckBox checkBox12,
            CheckBox checkBox6, CheckBox checkBox7, CheckBox checkBox8, CheckBox checkBox9,
            LinearLayoutCompat llStream, PowerSpinnerView spinnerStream, TextView tvLearner) {
        this.rootView = rootView;
        this.checkBox10 = checkBox10;
        this.checkBox11 = checkBox11;
        this.checkBox12 = checkBox12;
        this.checkBox6 = checkBox6;
        this.checkBox7 = checkBox7;
        this.checkBox8 = checkBox8;
        this.checkBox9 = checkBox9;
        this.llStream = llStream;
        this.spinnerStream = spinnerStream;
        this.tvLearner = tvLearner;
    }
}

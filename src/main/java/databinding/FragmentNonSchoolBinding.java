/*
 * Holds the root layout and the views of the non-school details screen as final fields, set once
 * by the constructor. It neither finds nor inflates views itself, so the caller must pass views
 * already taken from that layout.
 */
package databinding;

import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The views of fragment_non_school that NonSchoolFragment keeps. */
public final class FragmentNonSchoolBinding {
    public final RelativeLayout rootView;
    public final CheckBox checkBoxEAccounting;
    public final CheckBox checkBoxEnglishSpeaking;
    public final CheckBox checkBoxExcel;
    public final CheckBox checkBoxFinance;
    public final CheckBox checkBoxTally;
    public final TextView tvLearnerNonSchool;

    /**
     * Arguments are stored in the order given, and the five boxes share one type, so passing two
     * of them swapped compiles and binds the wrong box.
     */
    public FragmentNonSchoolBinding(RelativeLayout rootView, CheckBox checkBoxEAccounting,
            CheckBox checkBoxEnglishSpeaking, CheckBox checkBoxExcel, CheckBox checkBoxFinance,
            CheckBox checkBoxTally, TextView tvLearnerNonSchool) {
        this.rootView = rootView;
        this.checkBoxEAccounting = checkBoxEAccounting;
        this.checkBoxEnglishSpeaking = checkBoxEnglishSpeaking;
        this.checkBoxExcel = checkBoxExcel;
        this.checkBoxFinance = checkBoxFinance;
        this.checkBoxTally = checkBoxTally;
        this.tvLearnerNonSchool = tvLearnerNonSchool;
    }
}

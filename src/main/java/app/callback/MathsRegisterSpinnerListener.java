/*
 * Keeps the registration screen's selectedClass in step with the class spinner by copying the
 * chosen entry from the activity's mClassList on each selection.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;

import com.telsaza.telsaza.activities.MathsRegisterActivity;

public final class MathsRegisterSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final MathsRegisterActivity activity;

    public MathsRegisterSpinnerListener(MathsRegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        MathsRegisterActivity mActivity = this.activity;
        // position indexes mClassList directly, so the spinner items must follow that list's
        // order and length.
        mActivity.selectedClass = mActivity.mClassList.get(position);
    }

    /**
     * Clearing the selection leaves selectedClass at its last chosen value.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}

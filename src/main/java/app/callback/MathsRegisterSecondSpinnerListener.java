/*
 * Keeps the registration screen's classType in step with the second spinner by copying the chosen
 * entry from the activity's online/offline list on each selection.
 */
package app.callback;

import android.view.View;
import android.widget.AdapterView;

import com.telsaza.telsaza.activities.MathsRegisterActivity;

public final class MathsRegisterSecondSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final MathsRegisterActivity activity;

    public MathsRegisterSecondSpinnerListener(MathsRegisterActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

        MathsRegisterActivity mActivity = this.activity;
        // position indexes onlineOfflineList directly, so the spinner items must follow that list's
        // order and length.
        mActivity.classType = mActivity.onlineOfflineList.get(position);
    }

    /**
     * Clearing the selection leaves classType at its last chosen value.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }
}

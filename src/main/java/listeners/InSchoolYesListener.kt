package listeners

import android.widget.CompoundButton
import com.telsaza.telsaza.loginflow.details.DetailsFragment

/** "Yes, in school" radio button: once checked, the user is in school. */
class InSchoolYesListener(private val fragment: DetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) fragment.viewModel.isInSchool = true
    }
}

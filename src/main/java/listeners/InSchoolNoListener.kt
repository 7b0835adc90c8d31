package listeners

import android.widget.CompoundButton
import com.telsaza.telsaza.loginflow.details.DetailsFragment

/** "No, not in school" radio button: once checked, the user is not in school. */
class InSchoolNoListener(private val fragment: DetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) fragment.viewModel.isInSchool = false
    }
}

package listener

import android.widget.CheckBox
import android.widget.CompoundButton
import com.telsaza.telsaza.loginflow.details.SchoolFragment

/**
 * One listener for the class boxes, listed from class 6 upwards: checking one selects that class and
 * unchecks the others; unchecking the selected one leaves no class selected.
 */
class CheckedChangeListener(private val boxes: List<CheckBox>, private val fragment: SchoolFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val className = (boxes.indexOf(buttonView) + 6).toString()
        if (isChecked) {
            fragment.viewModel.className = className
            boxes.filter { it !== buttonView }.forEach { it.isChecked = false }
        } else if (fragment.viewModel.className == className) {
            fragment.viewModel.className = null
        }
    }
}

package listeners

import android.widget.CompoundButton
import com.telsaza.telsaza.loginflow.details.NonSchoolFragment

/** One listener for the five topic boxes: the box's text is the topic added to or removed from selectedItems. */
class NonSchoolChangeListener(private val fragment: NonSchoolFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        val topic = buttonView.text.toString()
        if (isChecked) fragment.viewModel.selectedItems.add(topic)
        else fragment.viewModel.selectedItems.remove(topic)
    }
}

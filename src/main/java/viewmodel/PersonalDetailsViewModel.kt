package viewmodel

import androidx.lifecycle.ViewModel

/** What the personal-details steps have entered so far; PersonalDetailsActivity.proceed checks and sends it. */
class PersonalDetailsViewModel : ViewModel() {
    var fullName = ""
    var email = ""
    var isInSchool: Boolean? = null
    var className: String? = null
    var isSchoolKnown: Boolean? = null
    var schoolName = ""
    val selectedItems = mutableListOf<String>()
    var pinCode = ""
    var stream = ""
}

package presenters

import android.util.Patterns
import profile.ProfileActionListener
import profile.ProfileView
import profile.SaveRequest

/** Between the profile screen and its repository: checks what is saved and passes results to the view. */
class ProfilePresenter(private val view: ProfileView, val repository: ProfileActionListener) : SaveRequest {

    fun onProfileLoaded(userProfile: com.telsaza.telsaza.models.UserProfile) = view.onProfileLoaded(userProfile)

    /**
     * Saves once the e-mail is an address without '+' and the phone has ten digits; otherwise the
     * view shows the first error.
     */
    fun saveProfile(email: String, phone: String) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches() || email.contains("+")) {
            view.showEmailError(email)
        } else if (!phone.matches(Regex("[0-9]{10}"))) {
            view.showPhoneError(phone)
        } else {
            repository.onSaveRequested(this)
        }
    }

    override fun onProfileUpdated() = view.onProfileUpdated()
}

package profile

import com.telsaza.telsaza.models.UserProfile

/** What the profile presenter asks of its screen. */
interface ProfileView {
    fun showError()
    fun onProfileLoaded(userProfile: UserProfile)
    fun onDataUnavailable()
    fun onProfileUpdated()
    fun showEmailError(email: String)
    fun showPhoneError(phone: String)
}

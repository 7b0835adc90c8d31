package presenters

import com.telsaza.telsaza.models.UserProfile
import profile.FetchRequest

/** Hands a fetched profile to the presenter. */
class ProfileLoadCallback(private val presenter: ProfilePresenter) : FetchRequest {
    override fun onProfileLoaded(userProfile: UserProfile) = presenter.onProfileLoaded(userProfile)
}

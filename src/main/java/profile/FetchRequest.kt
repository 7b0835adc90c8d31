package profile

import com.telsaza.telsaza.models.UserProfile

/** Receives the fetched profile. */
interface FetchRequest {
    fun onProfileLoaded(userProfile: UserProfile)
}

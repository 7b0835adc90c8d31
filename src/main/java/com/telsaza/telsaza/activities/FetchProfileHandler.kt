package com.telsaza.telsaza.activities

import app.core.PrefsManager
import com.telsaza.telsaza.models.UserProfile
import profile.FetchRequest

/** Stores the server's profile in the preferences and hands it to the request. */
class FetchProfileHandler(private val activity: ProfileActivity, private val request: FetchRequest) : (UserProfile) -> Unit {
    override fun invoke(userProfile: UserProfile) {
        PrefsManager.saveUserProfile(activity, userProfile)
        request.onProfileLoaded(userProfile)
    }
}

package com.telsaza.telsaza.activities

import com.telsaza.telsaza.models.UserProfile
import profile.SaveRequest

/** Tells the request that the server saved the profile. */
class SaveProfileHandler(private val request: SaveRequest) : (UserProfile) -> Unit {
    override fun invoke(userProfile: UserProfile) = request.onProfileUpdated()
}

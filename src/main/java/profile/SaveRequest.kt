package profile

/** Told when the profile has been saved. */
interface SaveRequest {
    fun onProfileUpdated()
}

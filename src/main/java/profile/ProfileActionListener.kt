package profile

/** Fetches and saves the user's profile, answering the given request. */
interface ProfileActionListener {
    fun onFetchRequested(request: FetchRequest)
    fun onSaveRequested(request: SaveRequest)
}

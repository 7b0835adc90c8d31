package callbacks

/** Receives the subscription status: its expiry date and whether it is active. */
fun interface DialogCallbacks {
    fun onStatus(expiry: String, active: Boolean)
}

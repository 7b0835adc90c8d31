package base

import androidx.appcompat.app.AppCompatActivity

/**
 * The common screen type: the listeners shared by several screens (navigation, admin, login) hold
 * their host as a HostScreen and cast it back to the screen they serve.
 */
open class HostScreen : AppCompatActivity()

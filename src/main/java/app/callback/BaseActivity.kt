package app.callback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import base.HostScreen
import com.telsaza.telsaza.models.RemConfigModel

/**
 * Base of the app's screens: the push receiver (registered while the screen is resumed), the app
 * bar's back control and the toolbar option button chosen by remote config.
 */
open class BaseActivity : HostScreen() {

    val context: Context
        get() = this

    /**
     * Receives the "notification_callback" broadcast of a push; screens that react to pushes
     * override it (or getReceiver).
     */
    open val pushReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {}
    }

    open fun getReceiver(): BroadcastReceiver = pushReceiver

    fun getAppBar(): AppBar = AppBar()

    inner class AppBar {
        /** Shows (or hides) the up arrow, which goes back like the back key. */
        fun setBackEnabled(enabled: Boolean) {
            supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onResume() {
        super.onResume()
        registerReceiver(getReceiver(), IntentFilter("notification_callback"))
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(getReceiver())
    }

    /** Puts the toolbar option of RemConfigModel in the app bar as a button, in the bar's text colour. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val option = RemConfigModel.instance.toolbarOption
        val button = TextView(supportActionBar?.themedContext ?: this)
        button.text = option.toString()
        button.setPadding(24, 0, 24, 0)
        button.setOnClickListener(ToolbarOptionClickListener(option, this))
        menu.add(option.toString()).setActionView(button).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }
}

package app.callback

import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import com.telsaza.science.R
import com.telsaza.telsaza.others.NavHeaderUpdater

/**
 * A screen with the navigation drawer. Its layout must hold a DrawerLayout `drawer_layout` with a
 * NavigationView `nav_view` (activity_main_common does); the header (nav_header) is added here and
 * shows the stored name, e-mail and picture. The app bar's home button toggles the drawer.
 */
open class NavigationActivity : BaseActivity() {

    lateinit var navigationHelper: NavHeaderUpdater

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        val helper = NavHeaderUpdater(this)
        helper.drawerLayout = findViewById(R.id.drawer_layout)
        helper.navigationView = findViewById(R.id.nav_view)
        val header = helper.navigationView.inflateHeaderView(R.layout.nav_header)
        helper.nameView = header.findViewById(R.id.tvNavHeaderName)
        helper.emailView = header.findViewById(R.id.tvNavHeaderEmail)
        helper.avatarView = header.findViewById(R.id.ivNavHeaderAvatar)
        helper.nameView.text = helper.userPrefs.personName
        helper.emailView.text = helper.userPrefs.personEmail
        helper.updateHeader()
        helper.drawerToggle = ActionBarDrawerToggle(this, helper.drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        helper.drawerLayout.addDrawerListener(helper.drawerToggle)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        navigationHelper = helper
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        navigationHelper.drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item)
}

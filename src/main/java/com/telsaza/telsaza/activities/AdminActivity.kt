/*
 * Provides an admin and debug screen that shows stored settings, launch counters, the messaging
 * token, a Facebook key hash, the last stored notification and a snapshot of RemConfigModel. Each
 * button hands this activity, and for most of them an int, to a separate click-listener class that
 * does the actual work. A spinner lists every ToolbarOption and is re-synced with the model in
 * onResume. A broadcast receiver for "notification_callback" is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the activity.
 */
package com.telsaza.telsaza.activities

import analytics.AnalyticsHelper
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.callback.AdminBroadcastReceiver
import app.callback.AdminPersonalClickListener
import app.callback.AdminCategoryClickListener
import app.callback.CacheClearClickListener
import app.callback.LoginAdminClickListener
import app.callback.NavigationClickListener
import app.callback.TokenTextCallback
import app.callback.ToolbarOptionSelectedListener
import com.google.firebase.messaging.FirebaseMessaging
import com.telsaza.science.R
import com.telsaza.telsaza.AnalyticsApplication
import com.telsaza.telsaza.helpers.FileHelper
import com.telsaza.telsaza.models.RemConfigModel
import com.telsaza.telsaza.models.ToolbarOption
import app.widget.PrivacyCloseListener
import base.HostScreen
import listener.SaveSettingsClickListener
import app.core.PrefsManager

class AdminActivity : HostScreen() {
    @JvmField var apiKeyEditText: EditText? = null
    @JvmField var userNameEditText: EditText? = null
    @JvmField var categoryEditText: EditText? = null
    private var preferences: PrefsManager? = null

    private var launchCountText: TextView? = null
    private var remoteConfigText: TextView? = null
    @JvmField var tokenText: TextView? = null
    @JvmField var lastNotificationText: TextView? = null
    @JvmField var nextClickCounterEditText: EditText? = null
    /**
     * It is lateinit because it is only created in onCreate. onDestroy reads it, so onCreate must
     * have reached the registration step.
     */
    private lateinit var notificationReceiver: AdminBroadcastReceiver

    /**
     * TextUtils.isEmpty treats both a missing key (null) and an empty string as no notification.
     * The ?. call does nothing if lastNotificationText is not yet assigned.
     */
    fun showLastNotification() {
        val lastNotification = PrefsManager.getInstance(this).prefs.getString("LAST_NOTIFICATION", null)
        if (TextUtils.isEmpty(lastNotification)) {
            lastNotificationText?.text = "No last notification found."
        } else {
            lastNotificationText?.text = "Last Notification: $lastNotification"
        }
    }

    /**
     * super.onBackPressed runs first, and the analytics event is sent after it. The tracker comes
     * from the application's lazily built getter, so it may be created on this call.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val application = application as AnalyticsApplication
        AnalyticsHelper.sendEvent(
            application.tracker,
            "Admin Activity",
            "Back button",
            "Click",
            AdminActivity::class.java.simpleName
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_admin)

        preferences = PrefsManager.getInstance(this)
        userNameEditText = findViewById<View>(R.id.etUserName) as EditText
        userNameEditText?.setText(preferences?.socialLoginUsername)

        apiKeyEditText = findViewById<View>(R.id.etApiKey) as EditText
        apiKeyEditText?.setText(preferences?.socialLoginApiKey)

        nextClickCounterEditText = findViewById<View>(R.id.etNextClickCounter) as EditText
        // The edit field is prefilled from FileHelper.nextClickCount, while the stored count is shown in its own label
        // below.
        nextClickCounterEditText?.setText(FileHelper.nextClickCount.toString())

        var tv: TextView = findViewById(R.id.tvNextClickCounterCurrent)!!
        // Shows the count held in preferences. If preferences were null, the safe call would give
        // null and the label would read "null".
        tv.setText(preferences?.getNextClickCount().toString())

        launchCountText = findViewById<View>(R.id.tvLaunchCount) as TextView
        // Example: launch_count 5 and no subscription count give "5", a line separator, then
        // "launch count subscription: 0". Both keys default to 0.
        var text: String = "" + getSharedPreferences("apprater", MODE_PRIVATE).getLong("launch_count", 0)+
                System.getProperty("line.separator")+"launch count subscription: "+
                getSharedPreferences("apprater", MODE_PRIVATE).getLong("launch_count_subscription", 0)
        launchCountText?.text = text

        tv = findViewById(R.id.tvAppTypeSentToServer)!!
        // Reads false when the flag has never been written.
        tv.setText("App type sent to server: ${PrefsManager.getInstance(this).prefs.getBoolean("IS_APP_TYPE_SENT_TO_SERVER", false)}")

        tokenText = findViewById<View>(R.id.tvToken) as TextView
        // Fetches the token asynchronously. Passing this activity scopes the listener to it, so it
        // is dropped when the activity stops. On failure the token label is left unchanged.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this, TokenTextCallback(this))
        val copyTokenButton: Button = findViewById(R.id.btnCopyToken)!!
        copyTokenButton.setOnClickListener(LoginAdminClickListener(this, 0))

        tv = findViewById(R.id.tvFBKeyHash)!!
        tv.setText(PrefsManager.getInstance(this).facebookKeyHash)

        val fbKeyHashButton: Button = findViewById(R.id.btnCopyFBKeyHash)!!
        // The same listener class is attached again to btnSave below with the argument 1, so the
        // int tells the two uses apart.
        fbKeyHashButton.setOnClickListener(SaveSettingsClickListener(this, 0))

        val clearAudioCacheButton: Button = findViewById(R.id.btnClearAudioCache)!!
        clearAudioCacheButton.setOnClickListener(CacheClearClickListener(this, 0))

        lastNotificationText = findViewById<View>(R.id.tvLastNoti) as TextView
        // This must run after lastNotificationText is assigned; before that, the safe calls would
        // leave the label empty.
        showLastNotification()

        val copyLastNotiButton: Button = findViewById(R.id.btnCopyLastNoti)!!
        copyLastNotiButton.setOnClickListener(PrivacyCloseListener(this, 1))

        val colorAnimatorBtn: Button = findViewById(R.id.btnColorAnimator)!!
        colorAnimatorBtn.setOnClickListener(NavigationClickListener(this, 0))

        val clearLastNotiButton: Button = findViewById(R.id.btnClearLastNoti)!!
        clearLastNotiButton.setOnClickListener(AdminPersonalClickListener(this, 0))

        categoryEditText = findViewById<View>(R.id.etCat) as EditText
        val btnCat: Button = findViewById(R.id.btnCat)!!
        btnCat.setOnClickListener(AdminCategoryClickListener(this))


        remoteConfigText = findViewById<View>(R.id.tvRemoteConfigs) as TextView
        val model = RemConfigModel.instance
        // The text is a snapshot taken at creation time. It is not rebuilt in onResume, so values
        // changed by a later remote-config update show only when the activity is recreated.
        text =
            ("Remote Config details: " + System.getProperty("line.separator")
                    + "Post_ad: " + model.isPostAd + System.getProperty("line.separator")
                    + "Launch_count: " + model.LAUNCH_COUNT + System.getProperty(
                "line.separator"
            )
                    + "Number_of_posts: " + model.NUMBER_OF_POSTS + System.getProperty(
                "line.separator"
            )
                    + "Question_button_press_ad: " + model.isQuestionAd + System.getProperty(
                "line.separator"
            )
                    + "Question_button_press_in_post_page: " + model.QUESTIONS_COUNT_FOR_AD + System.getProperty(
                "line.separator"
            )
                    + "Saved_posts_list_ads: " + model.isSavedPosts_Ad + System.getProperty(
                "line.separator"
            )
                    + "Saved_posts_list_count: " + model.SAVED_POST_COUNT_FOR_AD + System.getProperty(
                "line.separator"
            ) +
                    "reverse_conversations_of_eng: " + model.isEngclubChats + System.getProperty(
                "line.separator"
            ) +
                    "force_telsaza: " + model.isForceUpdateTelsaza + System.getProperty(
                "line.separator"
            ) +
                    "Force_telsaza_version_code: " + model.forceUpdateTelsazaVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_accounts: " + model.isForceUpdateAccounts + System.getProperty(
                "line.separator"
            ) +
                    "Force_accounts_version_code: " + model.forceUpdateAccountsVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_englishtan: " + model.isForceUpdateEnglishtan + System.getProperty(
                "line.separator"
            ) +
                    "Force_englishtan_version_code: " + model.forceUpdateEnglishtanVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_excel: " + model.isForceUpdateExcel + System.getProperty(
                "line.separator"
            ) +
                    "Force_excel_version_code: " + model.forceUpdateExcelVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_grammar: " + model.isForceUpdateGrammar + System.getProperty(
                "line.separator"
            ) +
                    "Force_grammar_version_code: " + model.forceUpdateGrammarVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_gst: " + model.isForceUpdateGst + System.getProperty(
                "line.separator"
            ) +
                    "Force_gst_version_code: " + model.forceUpdateGstVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_maths: " + model.isForceUpdateMaths + System.getProperty(
                "line.separator"
            ) +
                    "Force_maths_version_code: " + model.forceUpdateMathsVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "force_tax: " + model.isForceUpdateTax + System.getProperty(
                "line.separator"
            ) +
                    "Force_tax_version_code: " + model.forceUpdateTaxVersionCode + System.getProperty(
                "line.separator"
            ) +
                    "cache_version: " + model.getCacheVersion(applicationContext) + System.getProperty(
                "line.separator"
            ) +
                    "topic_subscribe_counter: " + model.topicSubscribeCounter + System.getProperty(
                "line.separator"
            ) +
                    "ad_network: " + model.adNetwork + System.getProperty(
                "line.separator"
            ) +
                    "Toolbar Option: " + model.toolbarOption.value + System.getProperty(
                "line.separator"
            ) +
                    "")
        remoteConfigText?.text = text
        val btnSaveKeyboardValues: Button = findViewById(R.id.btnSave)!!
        btnSaveKeyboardValues.setOnClickListener(SaveSettingsClickListener(this, 1))

        val spinner: Spinner = findViewById(R.id.spinnerRightTopOption)!!
        // The spinner positions follow the enum's declaration order. The model's current option is
        // always one of these values, so indexOf finds it.
        val options: List<ToolbarOption> = ToolbarOption.values().toList()
        // The adapter shows each option through its toString() in the spinner_item layout.
        val adapter = ArrayAdapter(this, R.layout.spinner_item, options)
        spinner.adapter = adapter
        spinner.setSelection(options.indexOf(model.toolbarOption))
        // The listener gets the same list that backs the adapter, so a position maps to the
        // matching option.
        spinner.onItemSelectedListener = ToolbarOptionSelectedListener(options)


        // Register the receiver with an intent filter
        val filter =
            IntentFilter("notification_callback")
        notificationReceiver = AdminBroadcastReceiver(this)
        // The receiver holds a reference to this activity; the matching unregister is in
        // onDestroy.
        registerReceiver(notificationReceiver, filter)
    }

    override fun onDestroy() {
        // Balances the registration in onCreate; calling unregister for a receiver that was never
        // registered throws.
        super.onDestroy()
        // Unregister the receiver
        unregisterReceiver(notificationReceiver)
    }

    /**
     * Moves the spinner back to the model's current option each time the screen returns, for
     * example after the option was changed elsewhere while this screen was paused.
     */
    override fun onResume() {
        super.onResume()
        val spinner: Spinner = findViewById(R.id.spinnerRightTopOption)!!
        val options: List<ToolbarOption> = ToolbarOption.values().toList()
        spinner.setSelection(options.indexOf(RemConfigModel.instance.toolbarOption))
    }

    companion object {
        const val DEFAULT_SELECTION = 0
    }
}

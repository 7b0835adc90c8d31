/*
 * Sets up process-wide services when the app starts: the Room database, Stetho, font overrides,
 * Firebase Remote Config, messaging topics, a launch counter and the billing client. It also
 * builds a Google Analytics tracker lazily. Remote config values are copied into the shared
 * RemConfigModel singleton by applyRemoteConfig. onCreate first calls applyRemoteConfig on the
 * values that are already active, then starts fetchAndActivate with a RemoteConfigCompleteListener
 * that receives the config and this application. Other code reaches the database and the
 * application through the companion fields, and both stay null until onCreate has run.
 */
package com.telsaza.telsaza

import android.content.Context
import android.util.Log
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import billing.BillingSetupListener
import com.android.billingclient.api.BillingClient
import com.facebook.stetho.Stetho
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.Tracker
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.telsaza.science.R
import com.telsaza.telsaza.models.RemConfigModel
import com.telsaza.telsaza.models.ToolbarOption
import com.telsaza.telsaza.utils.ServerHit
import com.telsaza.telsaza.models.db.TelsazaDb
import config.RemoteConfigCompleteListener
import payment.PaymentManager
import app.core.PrefsManager
import utils.AppUtils
import java.util.Locale

class AnalyticsApplication : MultiDexApplication() {
    companion object {
        @JvmField
        var database: TelsazaDb? = null

        /**
         * Is assigned as the first step of onCreate, before super.onCreate, and can only be
         * written from inside this class.
         */
        var instance: AnalyticsApplication? = null
            private set
    }

    /**
     * Holds the single tracker once the tracker getter first builds it; it is never reset
     * afterwards.
     */
    private var cachedTracker: Tracker? = null
    /**
     * Adds the url column when the database moves from schema version 1 to 2. It is registered in
     * onCreate.
     */
    private val migration = NotificationUrlMigration()

    /**
     * The getter is synchronized on the application, so two threads that reach it at the same
     * moment cannot both see null and build two trackers.
     */
    @get:Synchronized
    val tracker: Tracker?
        get() {
            if (cachedTracker == null) {
                val analytics = GoogleAnalytics.getInstance(this)
                val trackerId = getString(R.string.ga_trackingId)
                cachedTracker = analytics.newTracker(trackerId)
                cachedTracker!!.enableExceptionReporting(true)
                cachedTracker?.enableAdvertisingIdCollection(true)
                cachedTracker?.enableAutoActivityTracking(true)
            }
            return cachedTracker
        }

    /**
     * Runs after super so the base context is already attached when MultiDex.install receives this
     * application.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }

    /**
     * Copies values into RemConfigModel only when the last fetch succeeded. No fetch yet, failure
     * and throttling just log; other statuses do nothing, so the model and isUpToDate stay as
     * they were.
     */
    fun applyRemoteConfig(firebaseConfig: FirebaseRemoteConfig) {
        // onCreate calls this before any fetch. On a fresh install the status is NO_FETCH_YET, so
        // RemConfigModel keeps its defaults until a later successful fetch.
        when (firebaseConfig.info.lastFetchStatus) {
            FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET -> Log.d("FirebaseConfig", "LAST_FETCH_STATUS_NO_FETCH_YET")
            FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE -> Log.d("FirebaseConfig", "LAST_FETCH_STATUS_FAILURE")
            FirebaseRemoteConfig.LAST_FETCH_STATUS_THROTTLED -> Log.d("FirebaseConfig", "LAST_FETCH_STATUS_THROTTLED")
            FirebaseRemoteConfig.LAST_FETCH_STATUS_SUCCESS -> {
                // All fields of the shared singleton are overwritten on every successful fetch;
                // this method keeps no history of earlier values.
                val model = RemConfigModel.instance
                model.COLOR_CODE = firebaseConfig.getString("label_color")
                model.ADDITIONAL_LABELS_5 = firebaseConfig.getString("additional_label_fifth")
                model.ADDITIONAL_LABELS_4 = firebaseConfig.getString("additional_label_fourth")
                model.ADDITIONAL_LABELS_3 = firebaseConfig.getString("additional_label_third")
                model.ADDITIONAL_LABELS_2 = firebaseConfig.getString("additional_label_second")
                model.ADDITIONAL_LABELS_1 = firebaseConfig.getString("additional_label_first")
                model.MAX_SAVED_POSTS = firebaseConfig.getLong("max_saved_posts")
                model.isPostAd = firebaseConfig.getBoolean("post_ad")
                model.LAUNCH_COUNT = firebaseConfig.getLong("launch_count")
                model.NUMBER_OF_POSTS = firebaseConfig.getLong("number_of_posts")
                model.isQuestionAd = firebaseConfig.getBoolean("question_button_press_ad")

                /**
                 * The toolbar_option value from remote config decides which option the toolbar shows.
                 */
                val uid = firebaseConfig.getString("toolbar_option").trim()
                // The value is trimmed and then lowercased, so " Notification " becomes
                // "notification" before it is matched.
                val toolBarOption = uid.lowercase(Locale.getDefault())
                Log.d("FirebaseRemoteConfig", toolBarOption)
                try {
                    // If fromValue rejects the value with IllegalArgumentException, the catch
                    // below falls back to NOTIFICATION. Any other exception would escape this
                    // method.
                    model.toolbarOption = ToolbarOption.fromValue(toolBarOption)
                } catch (e: IllegalArgumentException) {
                    model.toolbarOption = ToolbarOption.NOTIFICATION
                    Log.d("FirebaseRemoteConfig", """ERROR: INVALID ToolbarOption value: $toolBarOption | $e""")
                }
                model.QUESTIONS_COUNT_FOR_AD =
                    firebaseConfig.getLong("question_button_press_in_post_page")
                model.isSavedPosts_Ad = firebaseConfig.getBoolean("saved_posts_list_ads")
                model.SAVED_POST_COUNT_FOR_AD =
                    firebaseConfig.getLong("saved_posts_list_count")
                model.isEngclubChats = firebaseConfig.getBoolean("reverse_conversations_of_eng")
                model.isForceUpdateGst = firebaseConfig.getBoolean("force_gst")
                model.forceUpdateGstVersionCode = firebaseConfig.getLong("force_gst_version_code")
                model.isForceUpdateMaths = firebaseConfig.getBoolean("force_maths")
                model.forceUpdateMathsVersionCode =
                    firebaseConfig.getLong("force_maths_version_code")
                model.isForceUpdateTax = firebaseConfig.getBoolean("force_tax")
                model.forceUpdateTaxVersionCode = firebaseConfig.getLong("force_tax_version_code")
                model.isForceUpdateGrammar = firebaseConfig.getBoolean("force_grammar")
                model.forceUpdateGrammarVersionCode =
                    firebaseConfig.getLong("force_grammar_version_code")
                model.isForceUpdateExcel = firebaseConfig.getBoolean("force_excel")
                model.forceUpdateExcelVersionCode =
                    firebaseConfig.getLong("force_excel_version_code")
                model.isForceUpdateEnglishtan = firebaseConfig.getBoolean("force_englishtan")
                model.forceUpdateEnglishtanVersionCode =
                    firebaseConfig.getLong("force_englishtan_version_code")
                model.isForceUpdateAccounts = firebaseConfig.getBoolean("force_accounts")
                model.forceUpdateAccountsVersionCode =
                    firebaseConfig.getLong("force_accounts_version_code")
                model.isForceUpdateTelsaza = firebaseConfig.getBoolean("force_telsaza")
                model.forceUpdateTelsazaVersionCode =
                    firebaseConfig.getLong("force_telsaza_version_code")
                model.topicForceUpdateCounter = firebaseConfig.getLong("topics_force_update_counter")
                // A newer cache version invalidates the cached science data
                if (firebaseConfig.getLong("cache_version") > model.getCacheVersion(applicationContext)) {
                    val editor = PrefsManager.getInstance(applicationContext).prefs.edit()
                    editor.putString("science_init_json", null)
                    editor.apply()
                }
                // The value is stored whether or not it is newer, so a lower remote cache_version
                // also replaces the stored one.
                val cacheVersion = firebaseConfig.getLong("cache_version")
                val editor = PrefsManager.getInstance(applicationContext).prefs.edit()
                editor.putLong("CACHE_VERSION", cacheVersion)
                editor.apply()

                model.screenTimeoutInSeconds = firebaseConfig.getLong("screen_timeout_in_seconds")
                model.adNetwork = firebaseConfig.getLong("ad_network")
                model.topicSubscribeCounter = firebaseConfig.getLong("topic_subscribe_counter")
                model.oldPrice = firebaseConfig.getLong("old_price")
                model.newPrice = firebaseConfig.getLong("new_price")
                /**
                 * Marks the remote config as up to date.
                 */
                RemConfigModel.instance.isUpToDate = true
                Log.d("FirebaseConfig", "LAST_FETCH_STATUS_SUCCESS")
            }
        }
    }

    /**
     * instance is set before super.onCreate, so it is available while the rest of this method
     * runs.
     */
    override fun onCreate() {
        instance = this
        super.onCreate()

        val dbBuilder = Room.databaseBuilder(this, TelsazaDb::class.java, "telsaza-db")
        dbBuilder.run {
            // Room uses the registered 1→2 migration where one exists. For any other version gap
            // it drops and recreates the tables, and their rows are lost.
            fallbackToDestructiveMigration()
            addMigrations(migration)
        }
        database = dbBuilder.build()

        Stetho.initializeWithDefaults(this)
        AppUtils.overrideFont(this, "DEFAULT")
        AppUtils.overrideFont(this, "SANS_SERIF")

        /**
         * Initialise Firebase Remote Config
         * Firebase Remote config can give us all the configuration details remotely from server.
         */
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // The minimum fetch interval is 1800 seconds (30 minutes). A fetch requested within 30
        // minutes of the last one is answered from the cache and not from the server.
        configSettingsBuilder.setMinimumFetchIntervalInSeconds(1800L)
        val firebaseRemoteConfigSettings = configSettingsBuilder.build()
        // The settings call is asynchronous and is not awaited before the fetch below.
        remoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings)
        Log.d("FirebaseConfig", "remoteConfig.info.fetchTimeMillis: ${remoteConfig.info.fetchTimeMillis}")
        // Applies whatever values are already active, for example from an earlier run, so the
        // model is filled before the network fetch completes.
        applyRemoteConfig(remoteConfig)
        remoteConfig.fetchAndActivate().addOnCompleteListener(RemoteConfigCompleteListener(remoteConfig, this))

        /*
        ************** Firebase notification topic subscription ******************
        */
        FirebaseMessaging.getInstance().subscribeToTopic("universe")
        // The literal is already lowercase, so the topic subscribed to is science_app.
        FirebaseMessaging.getInstance().subscribeToTopic("science_app".lowercase(Locale.getDefault()))
        ServerHit.getInstance().sendFCMRegistrationRequest(this)

        // Each start counts one launch (read by the rate-the-app prompt)
        val appRater = getSharedPreferences("apprater", MODE_PRIVATE)
        // The default of 0 means the first launch stores 1; every start of the process adds one
        // more.
        appRater.edit().putLong("launch_count", appRater.getLong("launch_count", 0) + 1).apply()

        // **************** In-App subscription ********************//
        val billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(PaymentManager).build()
        PaymentManager.billingClient = billingClient
        val setupListener = BillingSetupListener()
        // Connect to the billing service and report the setup result to the listener
        billingClient.startConnection(setupListener)
    }

    /**
     * The new url column is nullable TEXT, so rows that already exist get NULL for it.
     */
    internal class NotificationUrlMigration : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE NotificationModel ADD COLUMN url TEXT")
        }
    }

}

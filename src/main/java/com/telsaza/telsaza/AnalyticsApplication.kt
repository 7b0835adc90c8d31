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
import com.google.android.gms.tasks.Tasks
import com.google.android.gms.internal.gtm.zzbv
import com.google.firebase.messaging.FirebaseMessaging
import com.telsaza.science.R
import com.telsaza.telsaza.models.RemConfigModel
import com.telsaza.telsaza.models.ToolbarOption
import com.telsaza.telsaza.utils.ServerHit
import com.telsaza.telsaza.models.db.TelsazaDb
import config.RemoteConfigCompleteListener
import o8.h_2
import o8.i_2
import payment.PaymentManager
import app.core.PrefsManager
import rb.d_2
import utils.AppUtils
import xd.l_2
import java.util.Locale

/**
 * Application subclass that owns the process-wide Room database, the lazily built analytics
 * tracker, the Remote Config values and the Play Billing setup started in onCreate.
 */
class AnalyticsApplication : MultiDexApplication() {
    companion object {
        @JvmField
        var database: TelsazaDb? = null

        /**
         * Set only by this class, as the first step of onCreate and before super.onCreate, so code
         * running during base-class startup already sees it.
         */
        var instance: AnalyticsApplication? = null
            private set
    }

    private var cachedTracker: h_2? = null
    /**
     * Created with the application so onCreate can register it on the database builder; it covers
     * the schema step from version 1 to 2.
     */
    private val migration = NotificationUrlMigration()

    /**
     * Synchronized so concurrent first callers build a single tracker; later calls return the
     * cached instance.
     */
    @get:Synchronized
    val tracker: h_2?
        get() {
            if (cachedTracker == null) {
                val analyticsTracker: i_2 = zzbv.zzg(this).zzc()
                val trackerId = getString(R.string.ga_trackingId)
                // Construction and zzX run while holding the monitor of analyticsTracker.
                synchronized(analyticsTracker) {
                    cachedTracker = h_2(analyticsTracker.d, trackerId)
                    cachedTracker!!.zzX()
                }
                cachedTracker!!.g()
                cachedTracker?.f()
                cachedTracker?.a = true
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
     * Copies values into RemConfigModel only when the last fetch status is -1. Statuses 0, 1 and 2
     * just log, and any other value does nothing, so earlier model values and isUpToDate stay as
     * they were.
     */
    fun applyRemoteConfig(firebaseConfig: wd.b_2) {
        when ((firebaseConfig.e() as l_2).b) {
            0 -> Log.d("FirebaseConfig", "LAST_FETCH_STATUS_NO_FETCH_YET")
            1 -> Log.d("FirebaseConfig", "LAST_FETCH_STATUS_FAILURE")
            2 -> Log.d("FirebaseConfig", "LAST_FETCH_STATUS_THROTTLED")
            -1 -> {
                val model = RemConfigModel.instance
                model.COLOR_CODE = firebaseConfig.g("label_color")
                model.ADDITIONAL_LABELS_5 = firebaseConfig.g("additional_label_fifth")
                model.ADDITIONAL_LABELS_4 = firebaseConfig.g("additional_label_fourth")
                model.ADDITIONAL_LABELS_3 = firebaseConfig.g("additional_label_third")
                model.ADDITIONAL_LABELS_2 = firebaseConfig.g("additional_label_second")
                model.ADDITIONAL_LABELS_1 = firebaseConfig.g("additional_label_first")
                model.MAX_SAVED_POSTS = firebaseConfig.f("max_saved_posts")
                model.isPostAd = firebaseConfig.d("post_ad")
                model.LAUNCH_COUNT = firebaseConfig.f("launch_count")
                model.NUMBER_OF_POSTS = firebaseConfig.f("number_of_posts")
                model.isQuestionAd = firebaseConfig.d("question_button_press_ad")

                /**
                 * The toolbar_option value from remote config decides which option the toolbar shows.
                 */
                val uid = firebaseConfig.g("toolbar_option").trim()
                // The value is trimmed and lowercased before lookup, so surrounding spaces and
                // letter case in the remote value are removed first.
                val toolBarOption = uid.lowercase(Locale.getDefault())
                Log.d("FirebaseRemoteConfig", toolBarOption)
                try {
                    model.toolbarOption = ToolbarOption.fromValue(toolBarOption)
                } catch (e: IllegalArgumentException) {
                    // A value rejected by fromValue falls back to NOTIFICATION instead of aborting
                    // the rest of the apply.
                    model.toolbarOption = ToolbarOption.NOTIFICATION
                    Log.d("FirebaseRemoteConfig", """ERROR: INVALID ToolbarOption value: $toolBarOption | $e""")
                }
                model.QUESTIONS_COUNT_FOR_AD =
                    firebaseConfig.f("question_button_press_in_post_page")
                model.isSavedPosts_Ad = firebaseConfig.d("saved_posts_list_ads")
                model.SAVED_POST_COUNT_FOR_AD =
                    firebaseConfig.f("saved_posts_list_count")
                model.isEngclubChats = firebaseConfig.d("reverse_conversations_of_eng")
                model.isForceUpdateGst = firebaseConfig.d("force_gst")
                model.forceUpdateGstVersionCode = firebaseConfig.f("force_gst_version_code")
                model.isForceUpdateMaths = firebaseConfig.d("force_maths")
                model.forceUpdateMathsVersionCode =
                    firebaseConfig.f("force_maths_version_code")
                model.isForceUpdateTax = firebaseConfig.d("force_tax")
                model.forceUpdateTaxVersionCode = firebaseConfig.f("force_tax_version_code")
                model.isForceUpdateGrammar = firebaseConfig.d("force_grammar")
                model.forceUpdateGrammarVersionCode =
                    firebaseConfig.f("force_grammar_version_code")
                model.isForceUpdateExcel = firebaseConfig.d("force_excel")
                model.forceUpdateExcelVersionCode =
                    firebaseConfig.f("force_excel_version_code")
                model.isForceUpdateEnglishtan = firebaseConfig.d("force_englishtan")
                model.forceUpdateEnglishtanVersionCode =
                    firebaseConfig.f("force_englishtan_version_code")
                model.isForceUpdateAccounts = firebaseConfig.d("force_accounts")
                model.forceUpdateAccountsVersionCode =
                    firebaseConfig.f("force_accounts_version_code")
                model.isForceUpdateTelsaza = firebaseConfig.d("force_telsaza")
                model.forceUpdateTelsazaVersionCode =
                    firebaseConfig.f("force_telsaza_version_code")
                model.topicForceUpdateCounter = firebaseConfig.f("topics_force_update_counter")
                // A newer cache version invalidates the cached science data
                if (firebaseConfig.f("cache_version") > model.getCacheVersion(applicationContext)) {
                    val editor = PrefsManager.getInstance(applicationContext).prefs.edit()
                    // A null value on a SharedPreferences editor removes the key.
                    editor.putString("science_init_json", null)
                    editor.apply()
                }
                // The remote cache_version is stored whether or not it was newer, so a lower
                // remote value also replaces the stored one. For example, stored 3 and remote 4
                // clears science_init_json; remote 2 keeps it but stores 2.
                val cacheVersion = firebaseConfig.f("cache_version")
                val editor = PrefsManager.getInstance(applicationContext).prefs.edit()
                editor.putLong("CACHE_VERSION", cacheVersion)
                editor.apply()

                model.screenTimeoutInSeconds = firebaseConfig.f("screen_timeout_in_seconds")
                model.adNetwork = firebaseConfig.f("ad_network")
                model.topicSubscribeCounter = firebaseConfig.f("topic_subscribe_counter")
                model.oldPrice = firebaseConfig.f("old_price")
                model.newPrice = firebaseConfig.f("new_price")
                /**
                 * Marks the remote config as up to date.
                 */
                RemConfigModel.instance.isUpToDate = true
                Log.d("FirebaseConfig", "LAST_FETCH_STATUS_SUCCESS")
            }
        }
    }

    override fun onCreate() {
        instance = this
        super.onCreate()

        val dbBuilder = Room.databaseBuilder(this, TelsazaDb::class.java, "telsaza-db")
        dbBuilder.run {
            // Room uses the registered migration for 1 to 2 and recreates the database, dropping
            // data, only for version paths no migration covers.
            fallbackToDestructiveMigration()
            addMigrations(migration)
        }
        // AnalyticsApplication.database stays null until this assignment.
        database = dbBuilder.build()

        Stetho.initializeWithDefaults(this)
        AppUtils.overrideFont(this, "DEFAULT")
        AppUtils.overrideFont(this, "SANS_SERIF")

        /**
         * Initialise Firebase Remote Config
         * Firebase Remote config can give us all the configuration details remotely from server.
         */
        val remoteConfig: wd.b_2 = d_2.d().b(wd.i_2::class.java).a("firebase")
        val configSettingsBuilder = wd.d_2.a_2()
        configSettingsBuilder.a(1800L)
        val firebaseRemoteConfigSettings = wd.d_2(configSettingsBuilder)

        @Suppress("DEPRECATION")
        Tasks
            .call(remoteConfig.b, wd.a_2(remoteConfig,
                firebaseRemoteConfigSettings
            ))
        Log.d("FirebaseConfig", "remoteConfig.info.fetchTimeMillis: ${(remoteConfig.e() as l_2).a}")
        // Applied once right away from the config's current state, without waiting for the
        // RemoteConfigCompleteListener attached on the next line.
        applyRemoteConfig(remoteConfig)
        remoteConfig.b().addOnCompleteListener(RemoteConfigCompleteListener(remoteConfig, this))

        /*
        ************** Firebase notification topic subscription ******************
        */
        FirebaseMessaging.getInstance().subscribeToTopic("universe")
        FirebaseMessaging.getInstance().subscribeToTopic("science_app".lowercase(Locale.getDefault()))
        ServerHit.getInstance().sendFCMRegistrationRequest(this)

        // Each start counts one launch (read by the rate-the-app prompt)
        val appRater = getSharedPreferences("apprater", MODE_PRIVATE)
        appRater.edit().putLong("launch_count", appRater.getLong("launch_count", 0) + 1).apply()

        // **************** In-App subscription ********************//
        val billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(PaymentManager).build()
        PaymentManager.billingClient = billingClient
        val setupListener = BillingSetupListener()
        // Connect to the billing service and report the setup result to the listener
        billingClient.startConnection(setupListener)
    }

    /**
     * Schema step 1 to 2: adds the nullable TEXT column url to NotificationModel, and existing
     * rows get NULL.
     */
    internal class NotificationUrlMigration : Migration(1, 2) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE NotificationModel ADD COLUMN url TEXT")
        }
    }

}

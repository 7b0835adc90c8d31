/*
 * Holds the remote config values in one shared, mutable instance. Its fields start at fixed
 * defaults until something assigns them: a blue color code, empty labels, zero counts, false flags
 * and the NOTIFICATION toolbar option. The cache version is not kept in a field; each call reads
 * it from the preferences under CACHE_VERSION, and the image signature reuses that value. The
 * companion holds the shared instance, and getSubscriptionInterval reads topicSubscribeCounter
 * from it.
 */
package com.telsaza.telsaza.models

import android.content.Context
import app.core.PrefsManager

/**
 * The remote config values; AnalyticsApplication.applyRemoteConfig fills the single instance.
 */
class RemConfigModel {
    /**
     * A hex color string, used as the default until the remote config assigns another value.
     */
    var COLOR_CODE: String = "#1565C0"
    var ADDITIONAL_LABELS_1: String = ""
    var ADDITIONAL_LABELS_2: String = ""
    var ADDITIONAL_LABELS_3: String = ""
    var ADDITIONAL_LABELS_4: String = ""
    var ADDITIONAL_LABELS_5: String = ""
    var MAX_SAVED_POSTS: Long = 0
    var LAUNCH_COUNT: Long = 0
    var NUMBER_OF_POSTS: Long = 0
    var QUESTIONS_COUNT_FOR_AD: Long = 0
    var SAVED_POST_COUNT_FOR_AD: Long = 0
    var isPostAd: Boolean = false
    var isQuestionAd: Boolean = false
    var isSavedPosts_Ad: Boolean = false
    var isEngclubChats: Boolean = false
    var isForceUpdateGst: Boolean = false
    var isForceUpdateMaths: Boolean = false
    var isForceUpdateTax: Boolean = false
    var isForceUpdateGrammar: Boolean = false
    var isForceUpdateExcel: Boolean = false
    var isForceUpdateEnglishtan: Boolean = false
    var isForceUpdateAccounts: Boolean = false
    var isForceUpdateTelsaza: Boolean = false
    var forceUpdateGstVersionCode: Long = 0
    var forceUpdateMathsVersionCode: Long = 0
    var forceUpdateTaxVersionCode: Long = 0
    var forceUpdateGrammarVersionCode: Long = 0
    var forceUpdateExcelVersionCode: Long = 0
    var forceUpdateEnglishtanVersionCode: Long = 0
    var forceUpdateAccountsVersionCode: Long = 0
    var forceUpdateTelsazaVersionCode: Long = 0
    var topicForceUpdateCounter: Long = 0
    var screenTimeoutInSeconds: Long = 0
    var adNetwork: Long = 0
    var topicSubscribeCounter: Long = 0
    var oldPrice: Long = 0
    var newPrice: Long = 0
    var isUpToDate: Boolean = false
    /**
     * Starts as NOTIFICATION, which has an activity class; SHARE has a null class, so calling
     * getActivityClass on SHARE throws a NullPointerException.
     */
    var toolbarOption: ToolbarOption = ToolbarOption.NOTIFICATION

    /** The cache_version stored by the last remote config apply (0 before any). */
    fun getCacheVersion(context: Context): Long =
        PrefsManager.getInstance(context).prefs.getLong("CACHE_VERSION", 0)

    /** Images are cached per cache version: a new version loads them afresh. */
    fun getImageSignature(context: Context): Long = getCacheVersion(context)

    /**
     * Reports oldPrice as the product cost; newPrice is not read here.
     */
    fun getProductCost(): Long = oldPrice

    /**
     * Returns LAUNCH_COUNT, which stays 0 until the remote config assigns it.
     */
    fun getLaunchCountLimit(): Long = LAUNCH_COUNT

    companion object {
        @JvmField
        val instance = RemConfigModel()

        /** Launches between topic subscriptions (0 turns them off). */
        fun getSubscriptionInterval(): Long = instance.topicSubscribeCounter
    }
}

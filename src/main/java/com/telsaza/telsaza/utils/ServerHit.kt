package com.telsaza.telsaza.utils

import android.content.Context
import android.util.Log
import app.callback.BooleanCallback
import app.core.ApiUrls
import app.core.FcmTokenCompleteListener
import app.core.PrefsManager
import app.request.SubscriptionRequest
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import com.telsaza.telsaza.AnalyticsApplication
import com.telsaza.telsaza.loginflow.data.UpdateProfileV2
import com.telsaza.telsaza.models.CommentModel
import com.telsaza.telsaza.models.ObjectModel
import com.telsaza.telsaza.models.UserProfile
import com.telsaza.telsaza.models.UserProfileModel
import com.telsaza.telsaza.quiz.QuizScorePojo
import responses.StringResponseListener
import java.nio.charset.Charset

/**
 * The app's gateway to its server: one Volley queue for every request, the API service whose calls
 * answer through [Callback]s, and the category, topic, notification and subscription calls. Answers
 * arrive on the main thread. Requests that carry the user send the stored social-login credentials.
 */
class ServerHit private constructor() {

    /** Counts the header builds of the tracked requests made for this instance (TrackedAuthorizedRequest). */
    @JvmField
    var headerRequestCount = 0

    /** The server's API. */
    @JvmField
    val apiService = ApiService()

    private var queue: RequestQueue? = null

    /** Queues a request on the one queue, built from the first context given. */
    @Synchronized
    fun addToRequestQueue(request: Request<*>, context: Context) {
        val requestQueue = queue ?: Volley.newRequestQueue(context.applicationContext).also { queue = it }
        requestQueue.add(request)
    }

    /** GETs url + id + "/?" + the auth query; the answer text goes to the listener, a failure is logged. */
    fun request(url: String, encId: String, listener: ResponseListener) {
        val context = appContext()
        val fullUrl = url + encId + "/?" + ApiUrls.buildAuthQuery(context)
        Log.d(TAG, "URL HIT: $fullUrl")
        addToRequestQueue(StringRequest(fullUrl, { listener.onResponse(it) }, { Log.e(TAG, "request: $it") }), context)
    }

    /** Sends the periodic topic-subscription sync for the stored user. */
    fun subscribe(request: SubscriptionRequest) {
        send(Request.Method.POST, SUBSCRIPTION_URL, gson.toJson(request),
                { Log.d(TAG, "subscribe: $it") }, { Log.e(TAG, "subscribe: $it") })
    }

    /** Registers this device's messaging token for the stored user (FcmTokenCompleteListener sends it). */
    fun sendFCMRegistrationRequest(context: Context) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener(FcmTokenCompleteListener(context, this))
    }

    /** The topic groups of the stored user, as JSON text. */
    fun getTopics(listener: StringResponseListener) {
        send(Request.Method.GET, TOPICS_URL, null, { listener.onSuccess(it) }, { listener.onFail(errorText(it)) })
    }

    /** Stores the user's topic choices; the body is a TopicBody, sent as Gson writes it. */
    fun postTopics(body: Any, listener: StringResponseListener) {
        send(Request.Method.POST, TOPICS_URL, gson.toJson(body), { listener.onSuccess(it) }, { listener.onFail(errorText(it)) })
    }

    /** The user's notifications, as JSON text. */
    fun getNotifications(listener: StringResponseListener) {
        val context = appContext()
        send(Request.Method.GET, ApiUrls.notificationUrl + ApiUrls.buildAuthQuery(context), null,
                { listener.onSuccess(it) }, { listener.onFail(errorText(it)) })
    }

    private fun send(method: Int, url: String, body: String?, listener: Response.Listener<String>, errorListener: Response.ErrorListener) {
        val context = appContext()
        Log.d(TAG, "URL HIT: $url")
        addToRequestQueue(ServerRequest(method, url, body, context, listener, errorListener), context)
    }

    private fun appContext(): Context =
            AnalyticsApplication.instance ?: throw IllegalStateException("ServerHit needs the application")

    private fun errorText(error: VolleyError): String =
            error.networkResponse?.data?.let { String(it, Charsets.UTF_8) } ?: error.toString()

    /** A request with the stored credentials in its Authorization header and an optional JSON body. */
    private class ServerRequest(method: Int, url: String, private val body: String?, private val context: Context,
                                listener: Response.Listener<String>, errorListener: Response.ErrorListener) :
            StringRequest(method, url, listener, errorListener) {

        override fun getHeaders(): Map<String, String> {
            val prefs = PrefsManager.getInstance(context)
            return mapOf("Authorization" to "ApiKey " + prefs.socialLoginUsername + ":" + prefs.socialLoginApiKey)
        }

        override fun getBody(): ByteArray? = body?.toByteArray(Charsets.UTF_8)

        override fun getBodyContentType() = "application/json; charset=utf-8"

        override fun parseNetworkResponse(response: NetworkResponse): Response<String> =
                Response.success(String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"))),
                        HttpHeaderParser.parseCacheHeaders(response))
    }

    /** One API call: [enqueue] sends it and hands the parsed answer, or the failure, to the callback. */
    inner class Call<T> internal constructor(private val method: Int, private val url: String, private val body: Any?,
                                             private val type: Class<T>) {
        fun enqueue(callback: Callback<T>) {
            send(method, url, body?.let { gson.toJson(it) }, { text ->
                val result: T? = try {
                    gson.fromJson(text, type)
                } catch (e: JsonParseException) {
                    null
                }
                if (result == null) callback.onFailure(ParseError(Exception("unreadable answer: $text")))
                else callback.onResponse(result)
            }, { callback.onFailure(it) })
        }
    }

    /** Receives the answer of a [Call]. */
    interface Callback<T> {
        fun onResponse(result: T)
        fun onFailure(error: VolleyError)
    }

    /** The server's API. */
    inner class ApiService {
        fun fetchProfile(): Call<UserProfile> = Call(Request.Method.GET, PROFILE_URL, null, UserProfile::class.java)

        fun saveProfile(profile: UserProfileModel): Call<UserProfile> =
                Call(Request.Method.POST, PROFILE_URL, profile, UserProfile::class.java)

        fun updateProfileV2(profile: UpdateProfileV2): Call<JsonObject> =
                Call(Request.Method.POST, PROFILE_V2_URL, profile, JsonObject::class.java)

        fun registerFcmToken(device: FCMPojo): Call<JsonObject> =
                Call(Request.Method.POST, FCM_URL, device, JsonObject::class.java)

        fun submitQuizScore(score: QuizScorePojo): Call<JsonObject> =
                Call(Request.Method.POST, QUIZ_SCORE_URL, score, JsonObject::class.java)
    }

    /** The device token of this install and the user it belongs to. */
    data class FCMPojo(@field:SerializedName("registration_id") val registrationId: String, val user: String?)

    /** The raw text of an answer. */
    fun interface ResponseListener {
        fun onResponse(response: String)
    }

    /** A yes/no outcome; the listeners report true on an answer and false on a failure. */
    fun interface StatusCallback : BooleanCallback

    fun interface DeleteCallback : StatusCallback

    fun interface LoginStatusCallback : StatusCallback

    /** A posted comment: [onPosted] receives the outcome. */
    fun interface PostCommentCallback : StatusCallback {
        fun onPosted(success: Boolean)

        override fun onResult(success: Boolean) = onPosted(success)
    }

    /** An edited comment: [onDeleteResult] receives the outcome. */
    fun interface CommentResultCallback : StatusCallback {
        fun onDeleteResult(success: Boolean)

        override fun onResult(success: Boolean) = onDeleteResult(success)
    }

    /** A submitted question; the implementer is the ask-question screen's result handler. */
    interface QuestionStatusCallback

    fun interface AnswerCallback {
        fun onResult(success: Boolean, answer: ObjectModel?)
    }

    fun interface CommentsCallback {
        fun renderComments(comments: Array<CommentModel>)
    }

    companion object {
        @JvmField
        val COMPANION = this

        private const val TAG = "ServerHit"
        private val gson = Gson()
        private val TOPICS_URL = ApiUrls.BASE_URL + "v1/topics/"
        private val SUBSCRIPTION_URL = ApiUrls.BASE_URL + "v1/topic-subscription/"
        private val PROFILE_URL = ApiUrls.BASE_URL + "v1/user-profile/"
        private val PROFILE_V2_URL = ApiUrls.BASE_URL + "v2/update-profile/"
        private val FCM_URL = ApiUrls.BASE_URL + "v1/fcm-device/"
        private val QUIZ_SCORE_URL = ApiUrls.BASE_URL + "v1/quiz-score/"

        private var hit: ServerHit? = null

        @Synchronized
        fun getInstance(): ServerHit = hit ?: ServerHit().also { hit = it }

        fun prepare(): ServerHit = getInstance()

        val serverHitQueue: ServerHit
            get() = getInstance()

        fun addToRequestQueue(request: Request<*>, context: Context) = getInstance().addToRequestQueue(request, context)
    }
}

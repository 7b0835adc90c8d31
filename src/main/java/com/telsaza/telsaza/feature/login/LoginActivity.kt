/*
 * Signs the user in with Google and then logs them in on the server. onCreate builds a Google
 * sign-in client that asks for the e-mail and gives it to the Google button's listener. It also
 * wires the other three buttons and shows the progress view while viewModel.loading is true. When
 * the Google screen returns with REQUEST_CODE, onActivityResult posts the account's e-mail, name,
 * id and photo link to the social-login URL and passes the reply to saveLogin. saveLogin is
 * static, so the OTP flow's SecondOTPFragment ends through the same path. Each failure ends in
 * signInFailed.
 */
package com.telsaza.telsaza.feature.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import app.callback.ActionClickListener
import app.callback.LoginAdminClickListener
import app.callback.PlaybackOrPolicyClickListener
import app.callback.ShareOrSignInClickListener
import app.core.ApiUrls
import app.core.PrefsManager
import base.HostScreen
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.telsaza.science.R
import com.telsaza.telsaza.loginflow.details.PersonalDetailsActivity
import com.telsaza.telsaza.utils.ServerHit
import org.json.JSONObject

/**
 * Social login: Google (the sign-in result is logged in through the server) and Facebook, with links to the
 * terms and the privacy policy.
 */
class LoginActivity : HostScreen() {

    /**
     * lazy defers the ViewModelProvider lookup until first use in onCreate, when the activity is
     * ready to own the ViewModel.
     */
    val viewModel by lazy { ViewModelProvider(this)[LoginViewModel::class.java] }

    @JvmField
    var prefsManager: PrefsManager? = null

    /** Set when the Google sign-in screen is launched. */
    @JvmField
    var signInStartTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        prefsManager = PrefsManager.getInstance(applicationContext)
        val googleSignInClient = GoogleSignIn.getClient(
            this, GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build()
        )
        requireViewById<View>(R.id.btnGoogleSignIn).setOnClickListener(ShareOrSignInClickListener(this, googleSignInClient, 1))
        requireViewById<View>(R.id.btnFacebookSignIn).setOnClickListener(LoginAdminClickListener(this, 1))
        requireViewById<View>(R.id.tvTerms).setOnClickListener(ActionClickListener(this, 1))
        requireViewById<View>(R.id.tvPrivacy).setOnClickListener(PlaybackOrPolicyClickListener(this, 1))
        val progress = requireViewById<View>(R.id.progressLogin)
        // With this screen as the lifecycle owner, the observer stops getting updates once the
        // screen is destroyed.
        viewModel.loading.observe(this) { progress.visibility = if (it) View.VISIBLE else View.GONE }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for any other request code are left to super.
        if (requestCode != REQUEST_CODE) return
        // This is wall-clock time: a launch at 1000 ms and a return at 3500 ms logs 2500 ms.
        Log.d(TAG, "Google sign-in took " + (System.currentTimeMillis() - signInStartTime) + " ms")
        try {
            // getResult throws ApiException when the sign-in failed or was cancelled, which leads
            // to the catch below.
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            // A missing photo sends an empty string for profile_pic_link rather than leaving the
            // key out.
            val body = JSONObject().put("email", account.email).put("name", account.displayName)
                .put("social_id", account.id).put("profile_pic_link", account.photoUrl?.toString() ?: "")
            // On success the server's JSON reply goes to saveLogin; any Volley error goes to
            // signInFailed.
            ServerHit.addToRequestQueue(JsonObjectRequest(Request.Method.POST, ApiUrls.getSocialLoginUrl(), body,
                { saveLogin(this, it) }, { signInFailed() }), this)
        } catch (e: ApiException) {
            signInFailed()
        }
    }

    private fun signInFailed() {
        // Clearing the flag hides the progress view that is observed in onCreate.
        viewModel.loading.value = false
        Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /** Request code of the Google sign-in screen. */
        const val REQUEST_CODE = 5
        private const val TAG = "LoginActivity"

        /** Keeps the login the server answered (user name, API key, user id) and opens the personal-details flow. */
        @JvmStatic
        fun saveLogin(activity: Activity, login: JSONObject) {
            val prefsManager = PrefsManager.getInstance(activity.applicationContext)
            // getString and getInt throw when a key is missing, so the values after it are not
            // saved and no navigation happens.
            prefsManager.saveString("SOCIAL_LOGIN_USERNAME", login.getString("username"))
            prefsManager.saveString("SOCIAL_LOGIN_API_KEY", login.getString("api_key"))
            prefsManager.saveInt("USER_ID", login.getInt("user_id"))
            activity.startActivity(Intent(activity, PersonalDetailsActivity::class.java))
            // Finishing this screen means Back from the details flow does not return to the login.
            activity.finish()
        }
    }
}

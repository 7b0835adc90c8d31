/*
 * Profile screen that shows the user's photo, name, email, phone, dark-mode setting and membership
 * state, and lets them save email and phone. onCreate binds cached preference values first. When
 * online, it asks the presenter's repository for the server profile, and the ProfileView callbacks
 * rebind the views and dismiss the loading dialog. Saving goes through profileListener, which
 * posts the trimmed fields to the server. The free and premium cards are recalculated on every
 * resume from the subscription helper.
 */
package com.telsaza.telsaza.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import callbacks.DialogCallbacks
import com.telsaza.science.R
import com.telsaza.telsaza.billing.UserType
import com.telsaza.telsaza.models.UserProfile
import com.telsaza.telsaza.models.UserProfileModel
import com.telsaza.telsaza.utils.ServerHit
import de.hdodenhof.circleimageview.CircleImageView
import app.core.ImageLoader
import app.core.PrefsManager
import app.core.ResponseCallback
import network.NetworkUtils
import payment.PaymentManager
import presenters.ProfileLoadCallback
import presenters.ProfilePresenter
import profile.FetchRequest
import profile.ProfileActionListener
import profile.ProfileView
import profile.SaveRequest
import app.callback.BaseActivity
import ui.DarkModeCheckListener
import app.callback.ProfilePaymentClickListener
import ui.ProfileSaveClickListener

class ProfileActivity : BaseActivity(), ProfileView {

	private var userPhoto: CircleImageView? = null
	private var userNameView: TextView? = null
	var emailBox: EditText? = null
	var phoneBox: EditText? = null

	// Dark Mode
	private var darkModeSwitch: SwitchCompat? = null

	/**
	 * Email as shown after the most recent bindProfile, trimmed of leading and trailing characters
	 * up to and including space.
	 */
	private var trimmedEmail: String? = null
	var presenter: ProfilePresenter? = null
	private var progressDialog: ProgressDialog? = null
	private var subscriptionCard: View? = null
	private var premiumCardView: View? = null
	private var subsIcon: View? = null
	private var subscriptionText: TextView? = null
	private var userInfoView: TextView? = null


	/**
	 * Handles the presenter's fetch and save requests by making server calls whose results go to
	 * handlers holding this activity or the request.
	 */
	private val profileListener = object : ProfileActionListener {
		override fun onFetchRequested(request: FetchRequest) {
			//When fetching data from server fetchProfile performed.
			ServerHit.getInstance().apiService.fetchProfile().enqueue(ResponseCallback(FetchProfileHandler(this@ProfileActivity, request), ::showError))
		}

		// Saves only when online; offline it shows a toast and makes no call.
		override fun onSaveRequested(request: SaveRequest) {
			if (NetworkUtils.isOnline(this@ProfileActivity)) {
				progressDialog = ProgressDialog(this@ProfileActivity).apply {
					setMessage(getString(R.string.loading))
					isIndeterminate = true
					setProgressStyle(ProgressDialog.STYLE_SPINNER)
					setCancelable(false)
					show()
				}


				val profile = UserProfileModel(
						emailBox?.text.toString().trim { it <= ' ' },
						phoneBox?.text.toString().trim { it <= ' ' },
				    resources.getString(R.string.user_app))

				ServerHit.getInstance().apiService.saveProfile(profile).enqueue(
						ResponseCallback(SaveProfileHandler(request), ::showError)
				)
			} else {
				Toast.makeText(applicationContext, getString(R.string.check_internet), Toast.LENGTH_SHORT).show()
			}
		}
	}

	override fun showError() {
		progressDialog?.dismiss()
		Toast.makeText(applicationContext, resources.getString(R.string.some_error), Toast.LENGTH_SHORT).show()
	}

	/**
	 * A server email locks the email box against focus so it cannot be typed into; with no email
	 * it stays editable.
	 */
	override fun onProfileLoaded(userProfile: UserProfile) {
		progressDialog?.dismiss()
		bindProfile(userProfile)
		if (!TextUtils.isEmpty(userProfile.email)) {
			emailBox?.isFocusable = false
			emailBox?.isClickable = true
		} else {
			emailBox?.isFocusable = true
			emailBox?.isClickable = true
		}
	}

	override fun onDataUnavailable() {
	}

	override fun onProfileUpdated() {
		progressDialog?.dismiss()
		Toast.makeText(applicationContext, getString(R.string.profile_updated), Toast.LENGTH_SHORT).show()
		finish()
	}

	/**
	 * Checks run in order: an invalid address gets the format error, and a valid one containing
	 * '+' gets a separate error. A valid address without '+' sets no error here.
	 */
	override fun showEmailError(email: String) {
		//match pattern with enter email
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			emailBox?.error = getString(R.string.enter_correct_email)
			emailBox?.requestFocus()
		} else if (email.contains("+")) {
			emailBox?.error = getString(R.string.plus_not_allowed)
			emailBox?.requestFocus()
		}
	}

	override fun showPhoneError(phone: String) {
		phoneBox?.error = getString(R.string.phone_number_validation)
		phoneBox?.requestFocus()
		phoneBox?.setSelection(phoneBox?.text.toString().length)
	}

	/**
	 * Copies a profile into the views; empty email or phone clears the box rather than keeping old
	 * text. An empty name hides the name view, and nothing here shows it again.
	 */
	fun bindProfile(userProfile: UserProfile) {

		if (!TextUtils.isEmpty(userProfile.userImageUrl)) {
			userPhoto?.let { ImageLoader().loadImage(this@ProfileActivity, userProfile.userImageUrl, it) }
		}

		if (!TextUtils.isEmpty(userProfile.name)) {
			userNameView?.text = userProfile.name
			userNameView?.visibility = View.VISIBLE
		} else {
			userNameView?.visibility = View.GONE
		}


		if (!TextUtils.isEmpty(userProfile.email)) {
			emailBox?.setText(userProfile.email)
		} else {
			emailBox?.setText("")
		}

		if (!TextUtils.isEmpty(userProfile.phone)) {
			phoneBox?.setText(userProfile.phone)
		} else {
			phoneBox?.setText("")
		}
		trimmedEmail = emailBox?.text.toString().trim { it <= ' ' }
	}

	/**
	 * Cached values are bound before any network call so the screen is filled at once, and a later
	 * server profile overwrites them.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.activity_profile)

		userPhoto = findViewById<CircleImageView>(R.id.cvUserPhoto)
		userInfoView = findViewById<TextView>(R.id.userInfo)
		subscriptionCard = findViewById<View>(R.id.cvSubscription)
		premiumCardView = findViewById<View>(R.id.premiumCardView)
		subsIcon = findViewById<View>(R.id.ivSubs)
		subscriptionText = findViewById<TextView>(R.id.tvSubscription)
		userNameView = findViewById<TextView>(R.id.tvUserName)
		emailBox = findViewById<EditText>(R.id.etUserEmail)
		phoneBox = findViewById<EditText>(R.id.etPhone)
		val emailCard = findViewById<CardView>(R.id.cvEmail)
		val phoneCard = findViewById<CardView>(R.id.cvPhone)
		darkModeSwitch = findViewById<SwitchCompat>(R.id.switchDarkMode)

		(findViewById<Button>(R.id.btnSaveProfile))?.setOnClickListener(ProfileSaveClickListener(this, 1))

		darkModeSwitch?.setOnCheckedChangeListener(DarkModeCheckListener(this))

		// Only explicit night or day modes set the switch; any other default mode leaves it as the
		// layout defines.
		val nightMode = AppCompatDelegate.getDefaultNightMode()
		if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
			darkModeSwitch?.isChecked = true
		} else if (nightMode == AppCompatDelegate.MODE_NIGHT_NO) {
			darkModeSwitch?.isChecked = false
		}

		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

		val prefs = PrefsManager.getInstance(this)

		val userPhotoUrl = prefs.personProfilePicLink

		val userName = prefs.personName
		val userEmail = prefs.personEmail
		val phoneNo = prefs.prefs.getString("PERSON_MOBILE_NO", null)

		val profile =UserProfile()
		profile.name = userName
		profile.email = userEmail
		profile.phone = phoneNo
		profile.userImageUrl = userPhotoUrl
		// user_app must parse as an integer; if it does not, userType keeps its default and only a
		// stack trace is printed.
		try {
			profile.userType = (Integer.valueOf(resources.getString(R.string.user_app)))
		} catch (e: Exception) {
			e.printStackTrace()
		}

		bindProfile(profile)

		presenter = ProfilePresenter(this@ProfileActivity, profileListener)

		// The spinner is shown only when a fetch starts, so offline the screen keeps the cached
		// values and no dialog is shown.
		if (NetworkUtils.isOnline(this)) {

			progressDialog = ProgressDialog(this).apply {

				setMessage(getString(R.string.loading))
				isIndeterminate = true
				setProgressStyle(ProgressDialog.STYLE_SPINNER)
				setCancelable(false)
				show()
			}
			presenter?.let {

				it.repository.onFetchRequested(ProfileLoadCallback(it))
			}
		}

		premiumCardView?.setOnClickListener(ProfilePaymentClickListener(this))
	}



	/**
	 * Dismisses the loading dialog when pausing without finishing, so it is not left over the
	 * paused screen.
	 */
	public override fun onPause() {

		super.onPause()

		if (progressDialog != null && !isFinishing)
			progressDialog!!.dismiss()
	}




	/**
	 * Runs on every resume so the cards reflect the current subscription. If subscriptionHelper is
	 * null, no callback runs and the cards keep their current state.
	 */
	override fun onResume() {

		super.onResume()

		val isPaidMemberServer = PrefsManager.getInstance(this).userType  !== UserType.FREE


		PaymentManager.subscriptionHelper?.fetchSubscriptionStatus(DialogCallbacks { expiry: String, active: Boolean ->
			if (!active && !isPaidMemberServer) {
				premiumCardView?.visibility = View.VISIBLE
				subscriptionCard?.visibility = View.GONE
				userInfoView?.visibility = View.VISIBLE
				userInfoView?.text = getString(R.string.free_member)
			} else {
				subscriptionCard?.visibility = View.VISIBLE
				// The expiry string from the callback fills the subs_expiry format, so
				// "2030-01-01" is placed into that template.
				subscriptionText?.text = java.lang.String.format(getString(R.string.subs_expiry), expiry)
				userInfoView?.visibility = View.VISIBLE
				userInfoView?.text = getString(R.string.premium_member)
				premiumCardView?.visibility = View.GONE
			}
		})

	}




	companion object {

		const val unsetValue = 0
	}
}

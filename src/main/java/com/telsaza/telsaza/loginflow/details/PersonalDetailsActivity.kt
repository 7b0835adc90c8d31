/*
 * Hosts the multi-step profile form: a navigation host for the step fragments, a floating button
 * and a state progress bar, all sharing one PersonalDetailsViewModel owned by this activity. On
 * start it goes straight to MainActivity when a stored preference marks the profile as already
 * updated. Otherwise the button gets a click listener built with this activity. proceed validates
 * the current step's answers in the view model, advances the progress bar and navigates to the
 * next step. On the pin code step it sends everything with updateProfileV2, and its callback
 * stores that marker and opens MainActivity.
 */
package com.telsaza.telsaza.loginflow.details

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.get
import base.HostScreen
import binding.ActivityPersonalDetailsBinding
import app.callback.AdminPersonalClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kofigyan.stateprogressbar.StateProgressBar
import com.telsaza.science.R
import com.telsaza.telsaza.activities.MainActivity
import com.telsaza.telsaza.loginflow.data.UpdateProfileV2
import com.telsaza.telsaza.utils.ServerHit
import app.core.PrefsManager
import app.core.ResponseCallback
import toast.ToastUtil
import viewmodel.PersonalDetailsViewModel
import androidx.viewbinding.ViewBindings
import androidx.core.view.WindowCompat

class PersonalDetailsActivity : HostScreen() {

    /**
     * Assigned in onCreate only after every required view is found; reading it before then, or
     * after the early redirect, throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPersonalDetailsBinding
    /**
     * Owned by this activity, so fragments that ask ViewModelProvider with requireActivity()
     * receive this same instance, and proceed reads what they wrote.
     */
    val viewModel by lazy { ViewModelProvider(this)[PersonalDetailsViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lets the content draw behind the system bars instead of being inset by them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)

        // The marker is saved only by proceed's server callback; when it matches, the activity
        // opens MainActivity, finishes and returns before inflating anything, and a missing key
        // (null) falls through to the form.
        val key = PrefsManager.getInstance(applicationContext)
            .getString("SOCIAL_PROFILE_UPDATE_KEY")
        if (key != null && key.equals("No profile updating needed")) {
            startActivity(Intent(applicationContext, MainActivity::class.java))
            finish()
            return
        }

        // The parent is null because the view is attached later by setContentView rather than to a
        // container here.
        val root = layoutInflater.inflate(R.layout.activity_personal_details, null, false)
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.fab
        val fab = ViewBindings.findChildViewById(root, R.id.fab) as FloatingActionButton?
        if (fab != null) {
            missingId = R.id.stateProgressBar
            val stateProgressBar = ViewBindings.findChildViewById(root, R.id.stateProgressBar) as StateProgressBar?
            if (stateProgressBar != null) {
                missingId = R.id.telsaza_logo
                val telsazaLogo = ViewBindings.findChildViewById(root, R.id.telsaza_logo) as AppCompatImageView?
                if (telsazaLogo != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // CoordinatorLayout.
                    val layout = root as CoordinatorLayout
                    binding = ActivityPersonalDetailsBinding(layout, fab, stateProgressBar, telsazaLogo)
                    setContentView(layout)

                    // The listener receives this activity and the value 1.
                    binding.fab.setOnClickListener(AdminPersonalClickListener(this, 1))

                    // The bar starts at state one; proceed moves it to two and then three as steps
                    // pass validation.
                    binding.stateProgressBar.apply {
                        checkStateCompleted(true)
                        setCurrentStateNumber(StateProgressBar.StateNumber.ONE)
                    }
                    return
                }
            }
        }
        // missingId holds the ID set just before the failed lookup; for example, a present fab and
        // a missing stateProgressBar report stateProgressBar.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    companion object {
        @JvmStatic
        fun proceed(activity: PersonalDetailsActivity) {

            // The nav host lives inside the layout set in onCreate, so this lookup throws if the
            // content view was never set.
            val navController: NavController =
                activity.findNavController(R.id.nav_host_fragment_content_personal_details)

            val currentFragment =
                navController.currentDestination

            // The graph's get operator throws if the ID is not a node of the graph.
            val detailsDestination =
                navController.graph[R.id.DetailsFragment]

            if (currentFragment == detailsDestination) {
                if (activity.viewModel.fullName.isEmpty()) {
                    ToastUtil.showToast(activity, "Name cannot be empty")
                } else if (activity.viewModel.email.isEmpty()) {
                    ToastUtil.showToast(activity, "Email cannot be empty")
                } else if (!Regex("[a-zA-Z0-9._-]+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]+").matches(activity.viewModel.email)) {
                    ToastUtil.showToast(activity, "Email format is not correct")
                } else if (activity.viewModel.isInSchool == null) {
                    ToastUtil.showToast(activity, "Select are you in school or not.")
                } else {
                    with(activity.binding.stateProgressBar) {
                        checkStateCompleted(true)
                        setCurrentStateNumber(StateProgressBar.StateNumber.TWO)
                    }
                    // isInSchool is known to be non-null here, so exactly one of these branches
                    // navigates.
                    if (activity.viewModel.isInSchool == true) {
                        navController.navigate(R.id.action_DetailsFragment_to_SchoolFragment)
                    } else if (activity.viewModel.isInSchool == false) {
                        navController.navigate(R.id.action_DetailsFragment_to_NonSchoolFragment)
                    }
                }
            } else {
                val schoolDestination =
                    navController.graph[R.id.SchoolFragment]
                if (currentFragment == schoolDestination) {
                    // className may be null as well as empty, and both block this step.
                    if (activity.viewModel.className.isNullOrEmpty()) {
                        ToastUtil.showToast(activity, "Select class.")
                    } else {
                        with(activity.binding.stateProgressBar) {
                            checkStateCompleted(true)
                            setCurrentStateNumber(StateProgressBar.StateNumber.THREE)
                        }
                        navController.navigate(R.id.action_SchoolFragment_to_PinCodeFragment)
                    }
                } else {
                    val nonSchoolDestination =
                        navController.graph[R.id.NonSchoolFragment]
                    if (currentFragment == nonSchoolDestination) {
                        if (activity.viewModel.selectedItems.isEmpty()) {
                            ToastUtil.showToast(activity, "Please select at least one item")
                        } else {
                            with(activity.binding.stateProgressBar) {
                                checkStateCompleted(true)
                                setCurrentStateNumber(StateProgressBar.StateNumber.THREE)
                            }
                            navController.navigate(R.id.action_NonSchoolFragment_to_PinCodeFragment)
                        }
                    } else {
                        val pinCodeDestination =
                            navController.graph[R.id.PinCodeFragment]
                        if (currentFragment == pinCodeDestination) {
                            if (activity.viewModel.pinCode.isEmpty()) {
                                ToastUtil.showToast(activity, "Please enter pincode.")
                            } else {
                                val name = activity.viewModel.fullName
                                val email = activity.viewModel.email
                                // The else branch is reached only for null. Example: with
                                // isInSchool true and className "8", class_type is "School" and
                                // inClass is "Class 8"; with false, they are "Passed out" and "".
                                val class_type = when (activity.viewModel.isInSchool) {
                                    true -> "School"
                                    false -> "Passed out"
                                    else -> "Other"
                                }
                                val inClass = if (activity.viewModel.isInSchool == true) {
                                    val className = activity.viewModel.className
                                    if (className.isNullOrEmpty()) ""
                                    else "Class ${activity.viewModel.className}"
                                } else ""

                                // isSchoolKnown must be exactly true, so null counts as unknown
                                // and sends an empty school name.
                                val schoolName = if (activity.viewModel.isInSchool == true
                                    && activity.viewModel.isSchoolKnown == true
                                ) {
                                    activity.viewModel.schoolName
                                } else ""

                                // toList takes a copy of the current selection, so later checkbox
                                // changes do not alter the data already built.
                                val selectedItems = if (activity.viewModel.isInSchool == false) {
                                    activity.viewModel.selectedItems.toList()
                                } else emptyList()

                                val pinCode = activity.viewModel.pinCode

                                // All arguments are positional and several are Strings, so the
                                // order must match UpdateProfileV2's constructor or the fields
                                // would swap without a compile error.
                                val data =
                                    UpdateProfileV2(
                                        name,
                                        email,
                                        class_type,
                                        inClass,
                                        schoolName,
                                        selectedItems,
                                        pinCode
                                    )

                                // The values are joined with " - ", and a null className or
                                // schoolName appears in the text as "null".
                                val toastMessage = "${activity.viewModel.fullName} - " +
                                        "${activity.viewModel.email} - " +
                                        "${activity.viewModel.className} - " +
                                        "${activity.viewModel.isInSchool} - " +
                                        "${activity.viewModel.schoolName} - " +
                                        "${activity.viewModel.pinCode} - "
                                ToastUtil.showToast(activity, toastMessage);
                                Log.d("Avery", toastMessage)

                                // The call is queued asynchronously and proceed returns at once;
                                // only when ResponseCallback invokes the lambda is the marker
                                // stored, so later launches of this activity skip the form.
                                ServerHit.getInstance().apiService.updateProfileV2(data)
                                    .enqueue(ResponseCallback {
                                        PrefsManager.getInstance(activity.applicationContext)
                                            .saveString(
                                                "SOCIAL_PROFILE_UPDATE_KEY",
                                                "No profile updating needed"
                                            )
                                        activity.startActivity(
                                            Intent(
                                                activity.applicationContext,
                                                MainActivity::class.java
                                            )
                                        )
                                        // Finishing removes the form from the back stack, so Back
                                        // from MainActivity does not return to it.
                                        activity.finish()
                                    })
                            }
                        }
                    }
                }
            }
        }
    }
}

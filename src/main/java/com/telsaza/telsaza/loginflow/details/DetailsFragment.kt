/*
 * Shows the first step of the profile form, where the user types a full name and an email and
 * answers whether they are in school, and copies each input into a PersonalDetailsViewModel scoped
 * to the hosting activity, so later steps and the activity read the same values. onCreateView
 * inflates the layout, checks that every required child view exists and builds
 * FragmentPersonalDetailsBinding from five of them. onViewCreated then uses that binding to attach
 * text watchers and radio listeners. The binding lives only from view creation until
 * onDestroyView.
 */
package com.telsaza.telsaza.loginflow.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telsaza.science.R
import databinding.FragmentPersonalDetailsBinding
import listeners.InSchoolNoListener
import listeners.InSchoolYesListener
import viewmodel.PersonalDetailsViewModel
import androidx.viewbinding.ViewBindings

class DetailsFragment : Fragment() {

    companion object {
        const val DUMMY_VALUE = 0
    }

    /**
     * Scoped to the activity rather than the fragment, so the same instance is shared with the
     * other step fragments and with PersonalDetailsActivity.proceed; it is created on first
     * access, which must come after the fragment is attached because requireActivity throws
     * otherwise.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity())[PersonalDetailsViewModel::class.java]
    }

    /**
     * Non-null only while the view exists: set in onCreateView and cleared in onDestroyView, so
     * the fragment holds no reference to a destroyed view hierarchy.
     */
    private var binding: FragmentPersonalDetailsBinding? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_personal_details, container, false)
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.etEmail
        val etEmail = ViewBindings.findChildViewById(root, R.id.etEmail) as AppCompatEditText?
        if (etEmail != null) {
            missingId = R.id.etFullName
            val etFullName = ViewBindings.findChildViewById(root, R.id.etFullName) as AppCompatEditText?
            if (etFullName != null) {
                missingId = R.id.radioGroupInSchool
                // The radio group and the three message text views are only checked for presence;
                // they are not passed to the binding.
                if ((ViewBindings.findChildViewById(root, R.id.radioGroupInSchool) as RadioGroup?) != null) {
                    missingId = R.id.radioNo
                    val radioNo = ViewBindings.findChildViewById(root, R.id.radioNo) as RadioButton?
                    if (radioNo != null) {
                        missingId = R.id.radioYes
                        val radioYes = ViewBindings.findChildViewById(root, R.id.radioYes) as RadioButton?
                        if (radioYes != null) {
                            missingId = R.id.tvInSchoolMessage
                            if ((ViewBindings.findChildViewById(root, R.id.tvInSchoolMessage) as TextView?) != null) {
                                missingId = R.id.tvLearner
                                if ((ViewBindings.findChildViewById(root, R.id.tvLearner) as TextView?) != null) {
                                    missingId = R.id.tvLearnerMessage
                                    if ((ViewBindings.findChildViewById(root, R.id.tvLearnerMessage) as TextView?) != null) {
                                        // The cast throws ClassCastException if the layout's root
                                        // is not a RelativeLayout.
                                        val layout = root as RelativeLayout
                                        binding = FragmentPersonalDetailsBinding(layout, etEmail, etFullName, radioNo, radioYes)
                                        return layout
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed, and missingId still holds the ID set just before that
        // lookup; for example, if etEmail exists but etFullName does not, the error names
        // etFullName.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.etFullName.apply {
            // The name field takes focus first, so typing starts there.
            requestFocus()
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Writing on every change keeps the view model current, including a cleared field,
                // which stores an empty string that proceed rejects.
                override fun afterTextChanged(s: Editable?) {
                    viewModel.fullName = s.toString()
                }
            })
        }
        binding!!.etEmail.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel.email = s.toString()
                }
            })
        }
        // Yes and No get separate listener classes, each built with this fragment.
        binding!!.radioYes.setOnCheckedChangeListener(InSchoolYesListener(this))
        binding!!.radioNo.setOnCheckedChangeListener(InSchoolNoListener(this))
    }
}

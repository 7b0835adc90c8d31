/*
 * Shows the step for users who are not in school: five course checkboxes and a greeting built from
 * the name entered in the earlier step. It shares the activity-scoped PersonalDetailsViewModel, so
 * the full name read here is whatever DetailsFragment stored there. onCreateView verifies the
 * inflated layout and builds FragmentNonSchoolBinding from the five checkboxes and the greeting
 * view. onViewCreated then attaches one NonSchoolChangeListener to every checkbox.
 * PersonalDetailsActivity.proceed reads the view model's selectedItems to decide whether this step
 * may move on.
 */
package com.telsaza.telsaza.loginflow.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telsaza.science.R
import databinding.FragmentNonSchoolBinding
import listeners.NonSchoolChangeListener
import viewmodel.PersonalDetailsViewModel
import androidx.viewbinding.ViewBindings

class NonSchoolFragment : Fragment() {

    companion object {
        const val DUMMY_VALUE = 0
    }

    /**
     * Activity-scoped, so this is the same instance that DetailsFragment and
     * PersonalDetailsActivity use; it must not be read before the fragment is attached.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity())[PersonalDetailsViewModel::class.java]
    }

    /**
     * Valid only between onCreateView and onDestroyView; the fragment can outlive its view, so the
     * reference is dropped when the view goes.
     */
    private var binding: FragmentNonSchoolBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        val root = inflater.inflate(R.layout.fragment_non_school, container, false)
        // Each required child view is looked up in turn; the first missing one is reported
        var missingId = R.id.checkBoxEAccounting
        val checkBoxEAccounting = ViewBindings.findChildViewById(root, R.id.checkBoxEAccounting) as CheckBox?
        if (checkBoxEAccounting != null) {
            missingId = R.id.checkBoxEnglishSpeaking
            val checkBoxEnglishSpeaking =
                ViewBindings.findChildViewById(root, R.id.checkBoxEnglishSpeaking) as CheckBox?
            if (checkBoxEnglishSpeaking != null) {
                missingId = R.id.checkBoxExcel
                val checkBoxExcel = ViewBindings.findChildViewById(root, R.id.checkBoxExcel) as CheckBox?
                if (checkBoxExcel != null) {
                    missingId = R.id.checkBoxFinance
                    val checkBoxFinance = ViewBindings.findChildViewById(root, R.id.checkBoxFinance) as CheckBox?
                    if (checkBoxFinance != null) {
                        missingId = R.id.checkBoxTally
                        val checkBoxTally = ViewBindings.findChildViewById(root, R.id.checkBoxTally) as CheckBox?
                        if (checkBoxTally != null) {
                            missingId = R.id.llInClass
                            // The two layout containers and the two message text views are only
                            // checked for existence and are not kept in the binding.
                            if ((ViewBindings.findChildViewById(root, R.id.llInClass) as LinearLayoutCompat?) != null) {
                                missingId = R.id.llInClass2
                                if ((ViewBindings.findChildViewById(root, R.id.llInClass2) as LinearLayoutCompat?) != null) {
                                    missingId = R.id.tvLearnerNonSchool
                                    val tvLearnerNonSchool =
                                        ViewBindings.findChildViewById(root, R.id.tvLearnerNonSchool) as TextView?
                                    if (tvLearnerNonSchool != null) {
                                        missingId = R.id.tvLearnerNonSchoolMessage
                                        if ((ViewBindings.findChildViewById(root, R.id.tvLearnerNonSchoolMessage) as TextView?)
                                            != null
                                        ) {
                                            missingId = R.id.tvNonSchoolMessage
                                            if ((ViewBindings.findChildViewById(root, R.id.tvNonSchoolMessage) as TextView?)
                                                != null
                                            ) {
                                                // The cast throws ClassCastException if the layout
                                                // root is a different view type.
                                                val layout = root as RelativeLayout
                                                // Four of the arguments share the CheckBox type, so
                                                // swapping two of them would still compile but would
                                                // bind the wrong boxes; the order must follow the
                                                // binding's constructor.
                                                binding = FragmentNonSchoolBinding(
                                                    layout,
                                                    checkBoxEAccounting,
                                                    checkBoxEnglishSpeaking,
                                                    checkBoxExcel,
                                                    checkBoxFinance,
                                                    checkBoxTally,
                                                    tvLearnerNonSchool
                                                )
                                                return layout
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId names the first view that was not found; for example, if all five checkboxes
        // and llInClass exist but llInClass2 does not, the message names llInClass2.
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single listener instance built with this fragment is shared by all five checkboxes, so
        // any state it keeps is common to them.
        val changeListener = NonSchoolChangeListener(this)
        binding!!.checkBoxEAccounting.setOnCheckedChangeListener(changeListener)
        binding!!.checkBoxEnglishSpeaking.setOnCheckedChangeListener(changeListener)
        binding!!.checkBoxFinance.setOnCheckedChangeListener(changeListener)
        binding!!.checkBoxExcel.setOnCheckedChangeListener(changeListener)
        binding!!.checkBoxTally.setOnCheckedChangeListener(changeListener)

        // The greeting is set once when the view is created and is not refreshed later; an empty
        // stored name gives "Hey !".
        binding!!.tvLearnerNonSchool.text = StringBuilder().apply {
            append("Hey ")
            append(viewModel.fullName)
            append("!")
        }.toString()
    }
}

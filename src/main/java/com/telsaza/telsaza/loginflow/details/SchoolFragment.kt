/*
 * Inflates the school-details screen and checks 18 child views in a fixed order, throwing on the
 * first one that is missing. Only ten of those children, plus the root, go into the binding. After
 * the view is created, one CheckedChangeListener is shared by the seven class checkboxes, and the
 * learner is greeted by the full name from the activity-scoped PersonalDetailsViewModel. A spinner
 * is filled with four stream choices in a two-column grid, and the user's selection is written to
 * the view model's stream field. The binding is set in onCreateView and cleared in onDestroyView,
 * so every binding!! access must fall between those two calls.
 */
package com.telsaza.telsaza.loginflow.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBindings
import com.skydoves.powerspinner.PowerSpinnerView
import com.telsaza.science.R
import viewmodel.PersonalDetailsViewModel
import databinding.SchoolBinding
import listener.CheckedChangeListener
import com.skydoves.powerspinner.IconSpinnerItem
import com.skydoves.powerspinner.IconSpinnerAdapter

class SchoolFragment : Fragment() {

    private companion object{
        /**
         * Index 0 is "Commerce", the first entry of the list built in onViewCreated.
         */
        const val DEFAULT_INDEX = 0
    }

    private var binding: SchoolBinding? = null

    /**
     * Public and lazily created from the activity's ViewModelProvider, so this fragment and the
     * other fragments of the same activity read and write one instance.
     */
    val viewModel: PersonalDetailsViewModel by lazy {
        ViewModelProvider(requireActivity())[PersonalDetailsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_school, container, false)
        // id holds the view reported when a required child is missing
        var id = R.id.checkBox10
        val checkBox10 = ViewBindings.findChildViewById<CheckBox>(view, id)
        if (checkBox10 != null) {
            id = R.id.checkBox11
            val checkBox11 = ViewBindings.findChildViewById<CheckBox>(view, id)
            if (checkBox11 != null) {
                id = R.id.checkBox12
                val checkBox12 = ViewBindings.findChildViewById<CheckBox>(view, id)
                if (checkBox12 != null) {
                    id = R.id.checkBox6
                    val checkBox6 = ViewBindings.findChildViewById<CheckBox>(view, id)
                    if (checkBox6 != null) {
                        id = R.id.checkBox7
                        val checkBox7 = ViewBindings.findChildViewById<CheckBox>(view, id)
                        if (checkBox7 != null) {
                            id = R.id.checkBox8
                            val checkBox8 = ViewBindings.findChildViewById<CheckBox>(view, id)
                            if (checkBox8 != null) {
                                id = R.id.checkBox9
                                val checkBox9 = ViewBindings.findChildViewById<CheckBox>(view, id)
                                if (checkBox9 != null) {
                                    id = R.id.llInClass
                                    // llInClass and llInClass2 must exist but are only checked;
                                    // they are not passed to the binding.
                                    if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                                        id = R.id.llInClass2
                                        if (ViewBindings.findChildViewById<LinearLayoutCompat>(view, id) != null) {
                                            id = R.id.llStream
                                            val llStream = ViewBindings.findChildViewById<LinearLayoutCompat>(view, id)
                                            if (llStream != null) {
                                                id = R.id.radio2022
                                                // Both radio buttons are required by the layout
                                                // check, yet neither is kept in the binding, so
                                                // nothing below reads them.
                                                if (ViewBindings.findChildViewById<RadioButton>(view, id) != null) {
                                                    id = R.id.radio2023
                                                    if (ViewBindings.findChildViewById<RadioButton>(view, id) != null) {
                                                        id = R.id.spinnerStream
                                                        val spinnerStream =
                                                            ViewBindings.findChildViewById<PowerSpinnerView>(view, id)
                                                        if (spinnerStream != null) {
                                                            id = R.id.tvExamsIn
                                                            // tvExamsIn, tvInSchoolMessage, tvLearnerMessage and
                                                            // tvStreamMessage are likewise checked for presence
                                                            // only.
                                                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                id = R.id.tvInSchoolMessage
                                                                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                    id = R.id.tvLearner
                                                                    val tvLearner =
                                                                        ViewBindings.findChildViewById<TextView>(view, id)
                                                                    if (tvLearner != null) {
                                                                        id = R.id.tvLearnerMessage
                                                                        if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                            id = R.id.tvStreamMessage
                                                                            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                                // The cast requires the layout's root to be a
                                                                                // RelativeLayout; any other root type fails here
                                                                                // with a ClassCastException rather than the
                                                                                // missing-view error below.
                                                                                val root = view as RelativeLayout
                                                                                binding = SchoolBinding(
                                                                                    root, checkBox10, checkBox11,
                                                                                    checkBox12, checkBox6, checkBox7,
                                                                                    checkBox8, checkBox9, llStream,
                                                                                    spinnerStream, tvLearner
                                                                                )
                                                                                return root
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id holds the first child that failed, in lookup order; for example, if all seven
        // checkboxes are found but llStream is absent, the message names llStream.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed views; any later binding!! access throws
        // until onCreateView runs again.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The list runs checkBox6 through checkBox12, unlike the lookup order above. The listener
        // receives this list together with the fragment.
        val list = listOf(
            binding!!.checkBox6, binding!!.checkBox7, binding!!.checkBox8,
            binding!!.checkBox9, binding!!.checkBox10, binding!!.checkBox11,
            binding!!.checkBox12
        )

        // A single instance is registered on all seven boxes, so every check change reaches the
        // same object along with the full list.
        val listener = CheckedChangeListener(list,this)
        binding!!.checkBox6.setOnCheckedChangeListener(listener)
        binding!!.checkBox7.setOnCheckedChangeListener(listener)
        binding!!.checkBox8.setOnCheckedChangeListener(listener)
        binding!!.checkBox9.setOnCheckedChangeListener(listener)
        binding!!.checkBox10.setOnCheckedChangeListener(listener)
        binding!!.checkBox11.setOnCheckedChangeListener(listener)
        binding!!.checkBox12.setOnCheckedChangeListener(listener)


        // The greeting reads fullName once, when the view is created, so later changes to the view
        // model do not update it.
        binding!!.tvLearner.text = "Hey ${viewModel.fullName}!"



        binding!!.spinnerStream.let { spinnerStream ->

            val classData = listOf(
                IconSpinnerItem("Commerce"),
                IconSpinnerItem("Non-medical"),
                IconSpinnerItem("Medical"),
                IconSpinnerItem("Humanities")
            )
            // The adapter is attached before setItems, so the four items go into this
            // IconSpinnerAdapter.
            spinnerStream.setSpinnerAdapter(IconSpinnerAdapter(spinnerStream))
            spinnerStream.setItems(classData)

            // A two-column grid lays the four streams out in the dropdown as two rows of two.
            spinnerStream.getSpinnerRecyclerView().layoutManager =
                GridLayoutManager(spinnerStream.context, 2)
            // This preselection runs before the item-selected listener is registered below, so it
            // does not pass through that listener to viewModel.stream.
            spinnerStream.selectItemByIndex(DEFAULT_INDEX)
            // Ties the spinner's popup to this fragment's lifecycle.
            spinnerStream.lifecycleOwner = this
        }
        // Only the new item is used; choosing "Medical", for example, sets viewModel.stream to
        // "Medical".
        binding!!.spinnerStream.setOnSpinnerItemSelectedListener<IconSpinnerItem> {_, _, _ , newItem->
            viewModel.stream = newItem.text.toString()
        }

    }


}

/*
 * Inflates the PIN entry screen, confirms that the three child views it needs are present, and
 * keeps two of them in a binding that lives from onCreateView to onDestroyView. Once the view
 * exists, it focuses the PIN field and greets the learner with the full name from the
 * activity-wide PersonalDetailsViewModel. It then copies the field's text into that view model's
 * pinCode after every edit.
 */
package com.telsaza.telsaza.loginflow.details

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.telsaza.science.R
import viewmodel.PersonalDetailsViewModel
import databinding.PinCodeBinding

class PinCodeFragment : Fragment() {

    private var binding: PinCodeBinding? = null
    /**
     * Scoping the view model to requireActivity() gives every fragment of the same activity one
     * shared instance, so the name shown here is whatever earlier screens stored; reading it
     * before the fragment is attached throws.
     */
    private val viewModel: PersonalDetailsViewModel by lazy {
        ViewModelProvider(requireActivity())[PersonalDetailsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_pincode, container, false)
        // id holds the view reported when a required child is missing
        var id = R.id.etPincode
        val etPincode = ViewBindings.findChildViewById<AppCompatEditText>(view, id)
        if (etPincode != null) {
            id = R.id.tvLearner
            val tvLearner = ViewBindings.findChildViewById<TextView>(view, id)
            if (tvLearner != null) {
                id = R.id.tvLearnerMessage
                // tvLearnerMessage must exist, but it is only checked and is not kept in the
                // binding.
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    val root = view as RelativeLayout
                    binding = PinCodeBinding(root, etPincode, tvLearner)
                    return root
                }
            }
        }
        // By now id names the first child that was not found; for example, if only tvLearner is
        // absent, the message names tvLearner.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets the old views be collected while the fragment itself
        // lives on; the binding!! uses below are only valid between onCreateView and this point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.etPincode.requestFocus()

        binding!!.tvLearner.text = "Hey ${viewModel.fullName}!"

        binding!!.etPincode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The whole current text is stored on every change, so pinCode always matches what
                // the field shows.
                viewModel.pinCode = s.toString()
            }
        })
    }

}

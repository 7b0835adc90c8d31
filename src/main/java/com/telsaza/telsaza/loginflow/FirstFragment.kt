/*
 * Takes the country code and mobile number, which may be prefilled from the fragment arguments. A
 * tap on send posts the joined number to the OTP service. On success it navigates to
 * SecondOTPFragment with the code, the number and the flag index in a bundle; on failure it shows
 * a toast.
 */
package com.telsaza.telsaza.loginflow

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.android.volley.toolbox.StringRequest
import com.telsaza.science.R
import com.telsaza.telsaza.utils.ServerHit

/**
 * The number step of the OTP login, prefilled from its arguments when "change number" comes back here: asks
 * the OTP service to send a code, then goes on to the code step.
 */
class FirstFragment : Fragment(R.layout.fragment_first) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val countryCode = view.requireViewById<EditText>(R.id.etCountryCode)
        val mobileNumber = view.requireViewById<EditText>(R.id.etMobileNumber)
        arguments?.getString("key_country_code")?.let { countryCode.setText(it) }
        arguments?.getString("key_mobile_number")?.let { mobileNumber.setText(it) }
        // getInt gives 0 when the key is absent, and ?: 0 covers a fragment with no arguments at
        // all. The value is passed on unchanged.
        val flagIndex = arguments?.getInt("key_flag_index") ?: 0
        view.requireViewById<View>(R.id.btnSendOtp).setOnClickListener {
            // The bundle is built at tap time, so edits made after the prefill are carried on to
            // the code step.
            val args = Bundle()
            args.putString("key_country_code", countryCode.text.toString())
            args.putString("key_mobile_number", mobileNumber.text.toString())
            args.putInt("key_flag_index", flagIndex)
            val request = object : StringRequest(Method.POST, "https://www.otp-service.example/api/regenerate_otp/",
                { NavHostFragment.findNavController(this@FirstFragment).navigate(R.id.action_FirstFragment_to_SecondOTPFragment, args) },
                { Toast.makeText(requireContext(), R.string.otp_not_sent, Toast.LENGTH_SHORT).show() }) {
                // The parts are joined with no separator: "+91" and "9876543210" give
                // "+919876543210".
                override fun getParams() = mutableMapOf("mobile" to countryCode.text.toString() + mobileNumber.text)
            }
            ServerHit.addToRequestQueue(request, requireContext())
        }
    }
}

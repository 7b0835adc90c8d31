/*
 * Shows where the code was sent and checks the code the user types against the OTP service. The
 * "change number" listener gets the code, the number and the flag index, so the number step can be
 * prefilled again. A reply whose "code" matches CODE_SUCCESS goes to LoginActivity.saveLogin. Any
 * other reply shows an "incorrect" toast, and a network error shows a separate toast.
 */
package com.telsaza.telsaza.loginflow

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.callback.ConversationOrOtpClickListener
import com.android.volley.toolbox.StringRequest
import com.telsaza.science.R
import com.telsaza.telsaza.feature.login.LoginActivity
import com.telsaza.telsaza.utils.ServerHit
import org.json.JSONObject

/** The code step of the OTP login: a right code logs the user in; "change number" goes back to the number step. */
class SecondOTPFragment : Fragment(R.layout.fragment_second_otp) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireArguments throws if the fragment was opened without the bundle that FirstFragment
        // builds.
        val args = requireArguments()
        val countryCode = args.getString("key_country_code") ?: ""
        val mobileNumber = args.getString("key_mobile_number") ?: ""
        view.requireViewById<TextView>(R.id.tvOtpSentTo).text = "$countryCode $mobileNumber"
        view.requireViewById<View>(R.id.tvChangeNumber).setOnClickListener(
            ConversationOrOtpClickListener(this, countryCode, mobileNumber, args.getInt("key_flag_index"))
        )
        val otp = view.requireViewById<EditText>(R.id.etOtp)
        view.requireViewById<View>(R.id.btnVerifyOtp).setOnClickListener {
            val request = object : StringRequest(Method.POST, "https://www.otp-service.example/api/verify_otp/", { reply ->
                val login = JSONObject(reply)
                // The same reply object must also carry username, api_key and user_id, which
                // saveLogin reads.
                if (login.getInt("code") == resources.getInteger(R.integer.CODE_SUCCESS)) {
                    LoginActivity.saveLogin(requireActivity(), login)
                } else {
                    Toast.makeText(requireContext(), R.string.otp_incorrect, Toast.LENGTH_SHORT).show()
                }
            }, { Toast.makeText(requireContext(), R.string.please_check, Toast.LENGTH_SHORT).show() }) {
                // The mobile value is joined exactly as in FirstFragment, so the service sees the
                // same number it sent the code to.
                override fun getParams() = mutableMapOf("mobile" to countryCode + mobileNumber, "otp" to otp.text.toString())
            }
            ServerHit.addToRequestQueue(request, requireContext())
        }
    }
}

package com.telsaza.telsaza.loginflow

import android.os.Bundle
import base.HostScreen
import com.telsaza.science.R

/** Login by mobile number: FirstFragment (the number) leads to SecondOTPFragment (the code). */
class LoginWithOTPActivity : HostScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_with_otp)
    }
}

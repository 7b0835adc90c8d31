package com.telsaza.telsaza.feature.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** State of the login screen: a sign-in is running, and the Facebook sign-in was asked for. */
class LoginViewModel : ViewModel() {
    @JvmField
    val loading = MutableLiveData<Boolean>()

    @JvmField
    val facebookSignIn = MutableLiveData<Boolean>()
}

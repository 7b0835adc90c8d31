package com.telsaza.telsaza.models;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a profile save: the e-mail, the phone and the app the user saves from.
 */
public class UserProfileModel {
    private final String email;
    @SerializedName("mobile_no")
    private final String phone;
    @SerializedName("user_app")
    private final String userApp;

    public UserProfileModel(String email, String phone, String userApp) {
        this.email = email;
        this.phone = phone;
        this.userApp = userApp;
    }
}

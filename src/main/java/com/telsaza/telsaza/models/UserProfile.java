package com.telsaza.telsaza.models;

import com.google.gson.annotations.SerializedName;

/**
 * The user's profile as the server sends it and the preferences keep it. The picture link and the phone
 * are also read as profilePicLink and mobileNo.
 */
public class UserProfile {
    private String name;
    private String email;
    @SerializedName("mobile_no")
    private String phone;
    @SerializedName("profile_pic_link")
    private String userImageUrl;
    @SerializedName("user_type")
    private int userType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobileNo() {
        return phone;
    }

    public String getUserImageUrl() {
        return userImageUrl;
    }

    public void setUserImageUrl(String userImageUrl) {
        this.userImageUrl = userImageUrl;
    }

    public String getProfilePicLink() {
        return userImageUrl;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}

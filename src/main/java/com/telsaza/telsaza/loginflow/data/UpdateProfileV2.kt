package com.telsaza.telsaza.loginflow.data

/** Body of the profile update sent at the end of the personal-details flow. */
data class UpdateProfileV2(
    val name: String,
    val email: String,
    val class_type: String,
    val inClass: String,
    val schoolName: String,
    val selectedItems: List<String>,
    val pinCode: String
)

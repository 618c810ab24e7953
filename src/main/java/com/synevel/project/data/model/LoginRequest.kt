/*
 * Login request body whose Kotlin property names map to snake_case JSON keys.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only type and deviceId are required; credentials, referral code and version details default to
 * null when a caller omits them.
 */
data class LoginRequest(
    @SerializedName("type") val type: String,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("referral_code") val referralCode: String? = null,
    @SerializedName("app_version") val appVersion: String? = null,
    @SerializedName("version_code") val versionCode: Int? = null
)

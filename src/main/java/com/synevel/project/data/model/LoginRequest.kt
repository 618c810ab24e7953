package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Only type and deviceId are required; every other field defaults to null.
 */
data class LoginRequest(
    @kv1("type") val type: String,
    @kv1("device_id") val deviceId: String,
    @kv1("username") val username: String? = null,
    @kv1("password") val password: String? = null,
    @kv1("referral_code") val referralCode: String? = null,
    @kv1("app_version") val appVersion: String? = null,
    @kv1("version_code") val versionCode: Int? = null
)

/*
 * Login reply pairing a required status and message with an optional LoginData under "data".
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: LoginData? = null
)

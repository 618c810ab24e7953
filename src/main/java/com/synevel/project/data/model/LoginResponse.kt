package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Data defaults to null, while status and message must always be set.
 */
data class LoginResponse(
    @kv1("status") val status: String,
    @kv1("message") val message: String,
    @kv1("data") val data: LoginData? = null
)

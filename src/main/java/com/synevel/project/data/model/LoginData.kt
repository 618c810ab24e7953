package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * All fields default to null; vip and trial are Int, not Boolean.
 */
data class LoginData(
    @kv1("username") val username: String? = null,
    @kv1("password") val password: String? = null,
    @kv1("exp") val exp: String? = null,
    @kv1("exp_playlist") val expPlaylist: String? = null,
    @kv1("vip") val vip: Int? = null,
    @kv1("trial") val trial: Int? = null,
    @kv1("trial_expired_date") val trialExpiredDate: String? = null
)

/*
 * User record nested under "data" in LoginResponse, with snake_case keys such as exp_playlist
 * mapped to camelCase properties.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so a partial record still decodes.
 */
data class LoginData(
    @SerializedName("username") val username: String? = null,
    @SerializedName("password") val password: String? = null,
    @SerializedName("exp") val exp: String? = null,
    @SerializedName("exp_playlist") val expPlaylist: String? = null,
    @SerializedName("vip") val vip: Int? = null,
    @SerializedName("trial") val trial: Int? = null,
    @SerializedName("trial_expired_date") val trialExpiredDate: String? = null
)

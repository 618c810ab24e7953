/*
 * Every field has a default, so a reply may carry a token, account and playlist, or just isError
 * and message.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class DeviceResponse(
    @SerializedName("session_token") val sessionToken: String? = null,
    @SerializedName("account") val account: AccountInfo? = null,
    @SerializedName("playlist") val playlist: List<PlaylistItem>? = null,
    @SerializedName("is_error") val isError: Boolean? = false,
    @SerializedName("message") val message: String? = null
)

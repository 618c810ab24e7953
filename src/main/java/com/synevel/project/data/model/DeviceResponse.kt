package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Every field has a default, so an empty object constructs; isError is nullable, so test == true.
 */
data class DeviceResponse(
    @kv1("session_token") val sessionToken: String? = null,
    @kv1("account") val account: AccountInfo? = null,
    @kv1("playlist") val playlist: List<PlaylistItem>? = null,
    @kv1("is_error") val isError: Boolean? = false,
    @kv1("message") val message: String? = null
)

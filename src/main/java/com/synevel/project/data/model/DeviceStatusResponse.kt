/*
 * Maps a device status JSON reply, key by key, onto nullable Kotlin properties for Gson.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null, so missing keys decode as null; type_account arrives as an Int
 * while account_type arrives as a String.
 */
data class DeviceStatusResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("device_id") val deviceId: String? = null,
    @SerializedName("device_name") val deviceName: String? = null,
    @SerializedName("type_account") val typeAccount: Int? = null,
    @SerializedName("account_type") val accountType: String? = null,
    @SerializedName("expired_date") val expiredDate: String? = null,
    @SerializedName("last_access") val lastAccess: String? = null,
    @SerializedName("message") val message: String? = null
)

package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Every field defaults to null, so callers must handle any value being absent.
 */
data class DeviceStatusResponse(
    @kv1("status") val status: String? = null,
    @kv1("device_id") val deviceId: String? = null,
    @kv1("device_name") val deviceName: String? = null,
    @kv1("type_account") val typeAccount: Int? = null,
    @kv1("account_type") val accountType: String? = null,
    @kv1("expired_date") val expiredDate: String? = null,
    @kv1("last_access") val lastAccess: String? = null,
    @kv1("message") val message: String? = null
)

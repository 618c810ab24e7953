package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * All three fields are required; appBuild is an Int, not a version string.
 */
data class DeviceRequest(
    @kv1("device_id") val deviceId: String,
    @kv1("device_name") val deviceName: String,
    @kv1("app_build") val appBuild: Int
)

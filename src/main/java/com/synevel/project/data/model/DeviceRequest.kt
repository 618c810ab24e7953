/*
 * Serializes the device's id, name and integer app build under snake_case JSON keys.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class DeviceRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_name") val deviceName: String,
    @SerializedName("app_build") val appBuild: Int
)

/*
 * Sends device_id and an integer duration under the JSON keys shown.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class CreatePaymentRequest(
    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("duration")
    val duration: Int
)

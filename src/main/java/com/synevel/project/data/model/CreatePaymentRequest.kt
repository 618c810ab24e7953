package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * No defaults: both deviceId and duration must be supplied at construction.
 */
data class CreatePaymentRequest(
    @kv1("device_id")
    val deviceId: String,

    @kv1("duration")
    val duration: Int
)

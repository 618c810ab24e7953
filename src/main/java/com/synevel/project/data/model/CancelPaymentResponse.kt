/*
 * Result of a payment cancellation: a status plus an optional message.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class CancelPaymentResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String?
)

/*
 * Carries the single "status" string Gson reads from a payment-check reply.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class CheckPaymentResponse(
    @SerializedName("status")
    val status: String
)

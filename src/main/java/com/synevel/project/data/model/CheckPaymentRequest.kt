package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

/**
 * Renaming invoiceId in Kotlin leaves the @SerializedName string "invoice_id" unchanged.
 */
data class CheckPaymentRequest(
    @SerializedName("invoice_id")
    val invoiceId: String
)

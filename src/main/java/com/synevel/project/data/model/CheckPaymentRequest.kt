package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Renaming invoiceId in Kotlin leaves the kv1 string "invoice_id" unchanged.
 */
data class CheckPaymentRequest(
    @kv1("invoice_id")
    val invoiceId: String
)

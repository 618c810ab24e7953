package com.synevel.project.data.model

import app.core.kv1

/**
 * Renaming invoiceId in Kotlin leaves the kv1 string "invoice_id" unchanged.
 */
data class CheckPaymentRequest(
    @kv1("invoice_id")
    val invoiceId: String
)

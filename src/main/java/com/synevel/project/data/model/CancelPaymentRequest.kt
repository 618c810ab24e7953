package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * invoiceId is non-null, so a cancel request always names an invoice.
 */
data class CancelPaymentRequest(
    @kv1("invoice_id") val invoiceId: String
)

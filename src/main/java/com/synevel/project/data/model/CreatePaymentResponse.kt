package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Only status is non-null; the other four fields must be null-checked before use.
 */
data class CreatePaymentResponse(
    @kv1("status")
    val status: String,

    @kv1("invoice_id")
    val invoiceId: String?,

    @kv1("checkout_url")
    val checkoutUrl: String?,

    @kv1("amount")
    val amount: Int?,

    @kv1("message")
    val message: String?
)

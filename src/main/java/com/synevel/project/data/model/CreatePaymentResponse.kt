/*
 * Only status is non-null; invoice, checkout URL, amount and message are nullable. invoice_id
 * shares its JSON key with CheckPaymentRequest.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class CreatePaymentResponse(
    @SerializedName("status")
    val status: String,

    @SerializedName("invoice_id")
    val invoiceId: String?,

    @SerializedName("checkout_url")
    val checkoutUrl: String?,

    @SerializedName("amount")
    val amount: Int?,

    @SerializedName("message")
    val message: String?
)

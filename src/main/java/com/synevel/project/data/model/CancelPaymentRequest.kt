/*
 * Request body naming the invoice to cancel, sent as invoice_id.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class CancelPaymentRequest(
    @SerializedName("invoice_id") val invoiceId: String
)

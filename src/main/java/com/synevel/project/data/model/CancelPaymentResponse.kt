package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * status is always non-null, while message may be null.
 */
data class CancelPaymentResponse(
    @kv1("status") val status: String,
    @kv1("message") val message: String?
)

package com.synevel.project.data.model

import app.core.kv1

/**
 * status is always non-null, while message may be null.
 */
data class CancelPaymentResponse(
    @kv1("status") val status: String,
    @kv1("message") val message: String?
)

package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * status is non-null with no default; it is a plain String, not an enum.
 */
data class CheckPaymentResponse(
    @kv1("status")
    val status: String
)

package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Status has no default and must be supplied; message may stay null.
 */
data class ExpiredResponse(
    @kv1("status") val status: String,
    @kv1("message") val message: String? = null
)

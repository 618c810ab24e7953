/*
 * Reply with a required status and an optional message that defaults to null.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class ExpiredResponse(
    @SerializedName("status") val status: String,
    @SerializedName("message") val message: String? = null
)

/*
 * Carries account status that Gson decodes from snake_case JSON keys into nullable Kotlin fields.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

/**
 * Both flags default to false, yet an explicit JSON null still leaves them null.
 */
data class AccountInfo(
    @SerializedName("type")          val type: String? = null,
    @SerializedName("expired_date")  val expiredDate: String? = null,
    @SerializedName("expired_epoch") val expiredEpoch: Long? = null,
    @SerializedName("is_expired")    val isExpired: Boolean? = false,
    @SerializedName("is_blocked")    val isBlocked: Boolean? = false,
    @SerializedName("message")       val message: String? = null
)

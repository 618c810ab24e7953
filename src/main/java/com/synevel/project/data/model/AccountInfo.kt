package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * As constructor defaults, both flags start false and every other field null.
 */
data class AccountInfo(
    @kv1("type")          val type: String? = null,
    @kv1("expired_date")  val expiredDate: String? = null,
    @kv1("expired_epoch") val expiredEpoch: Long? = null,
    @kv1("is_expired")    val isExpired: Boolean? = false,
    @kv1("is_blocked")    val isBlocked: Boolean? = false,
    @kv1("message")       val message: String? = null
)

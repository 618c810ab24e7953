/*
 * Lists key entries; the "temporary" type default applies only when constructed from Kotlin.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class ClearKeyResponse(
    @SerializedName("keys") val keys: List<ClearKeyItem>,
    @SerializedName("type") val type: String = "temporary"
)

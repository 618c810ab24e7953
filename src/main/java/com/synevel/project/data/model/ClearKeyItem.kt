/*
 * One key entry whose three JSON names match its Kotlin property names.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class ClearKeyItem(
    @SerializedName("kty") val kty: String,
    @SerializedName("k") val k: String,
    @SerializedName("kid") val kid: String
)

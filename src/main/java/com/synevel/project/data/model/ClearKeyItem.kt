package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Fields follow the W3C Clear Key JSON Web Key layout: kty, base64url k and kid.
 */
data class ClearKeyItem(
    @kv1("kty") val kty: String,
    @kv1("k") val k: String,
    @kv1("kid") val kid: String
)

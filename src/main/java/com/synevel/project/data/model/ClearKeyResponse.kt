package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * type defaults to "temporary", a Clear Key session type; keys has no default.
 */
data class ClearKeyResponse(
    @kv1("keys") val keys: List<ClearKeyItem>,
    @kv1("type") val type: String = "temporary"
)

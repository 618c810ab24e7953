package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Username is the only field, non-null and without a default.
 */
data class ExpiredRequest(
    @kv1("username") val username: String
)

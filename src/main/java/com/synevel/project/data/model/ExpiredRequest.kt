/*
 * Request body carrying a single required username under the JSON key "username".
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

data class ExpiredRequest(
    @SerializedName("username") val username: String
)

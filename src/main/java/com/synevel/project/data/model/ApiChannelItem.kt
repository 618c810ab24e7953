/*
 * Describes one channel that the API returns, mapping snake_case JSON keys to fields used for
 * grouping, display and playback.
 */
package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName

/**
 * No parameter has a default, so any field, streamUrl included, may be null. The stream headers
 * and DRM key stay as raw strings here.
 */
data class ApiChannelItem(
    @SerializedName("name")           val name: String?,
    @SerializedName("logo")           val logo: String?,
    @SerializedName("group")          val group: String?,
    @SerializedName("drm_type")       val drmType: String?,
    @SerializedName("drm_key")        val drmKey: String?,
    @SerializedName("stream_headers") val streamHeaders: String?,
    @SerializedName("manifest_type")  val manifestType: String?,
    @SerializedName("referer")        val referer: String?,
    @SerializedName("origin")         val origin: String?,
    @SerializedName("user_agent")     val userAgent: String?,
    @SerializedName("stream_url")     val streamUrl: String?,
    @SerializedName("epg_id")         val epgId: String?
)

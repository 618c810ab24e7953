package com.synevel.project.data.model

import com.google.gson.annotations.SerializedName as kv1

/**
 * Every field is nullable but has no default, so each argument must be passed, even as null.
 */
data class ApiChannelItem(
    @kv1("name")           val name: String?,
    @kv1("logo")           val logo: String?,
    @kv1("group")          val group: String?,
    @kv1("drm_type")       val drmType: String?,
    @kv1("drm_key")        val drmKey: String?,
    @kv1("stream_headers") val streamHeaders: String?,
    @kv1("manifest_type")  val manifestType: String?,
    @kv1("referer")        val referer: String?,
    @kv1("origin")         val origin: String?,
    @kv1("user_agent")     val userAgent: String?,
    @kv1("stream_url")     val streamUrl: String?,
    @kv1("epg_id")         val epgId: String?
)

/*
 * Holds one playable channel's display data, stream address and optional DRM, header and EPG
 * details.
 */
package com.synevel.project.data.model

import java.io.Serializable

data class ChannelItem(
    val title: String,
    val group: String,
    val logo: String,
    val streamUrl: String,
    val drmType: String? = null,
    val drmLicenseUrl: String? = null,
    val headers: Map<String, String>? = null,
    val epgId: String? = null
) : Serializable

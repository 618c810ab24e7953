/*
 * Holds app update details, and Gson reads each JSON key by its property name.
 */
package com.synevel.project.data.model

data class AppUpdateResponse(
    val versionCode: String?,
    val versionName: String?,
    val downloadUrl: String?,
    val changelog: List<String>?,
    val minVersionCode: Int? = null,
    val blockUnknown: Int? = null
)

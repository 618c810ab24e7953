/*
 * Downloads the guide markdown from a URL built by AssetUrlBuilder and returns it decoded as UTF-8
 * text.
 */
package com.synevel.project.ui.main

import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlin.text.Charsets
import java.net.URL

// Mengambil isi panduan.md sebagai teks
class FetchPanduanCoroutine : suspend (CoroutineScope) -> String {
    override suspend fun invoke(scope: CoroutineScope): String {
        val url = URL(AssetUrlBuilder.instance.buildUrl("/panduan/panduan.md"))
        // invoke never switches dispatcher, so this blocking read runs on the caller's context,
        // and IO errors reach the caller uncaught.
        return url.readBytes().toString(Charsets.UTF_8)
    }
}

package com.synevel.project.ui.main

import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.CoroutineScope as ao
import kotlin.text.Charsets as hi
import java.net.URL

// Mengambil isi panduan.md sebagai teks
class FetchPanduanCoroutine : suspend (ao) -> String {
    override suspend fun invoke(scope: ao): String {
        val url = URL(AssetUrlBuilder.instance.buildUrl("/panduan/panduan.md"))
        return url.readBytes().toString(hi.UTF_8)
    }
}

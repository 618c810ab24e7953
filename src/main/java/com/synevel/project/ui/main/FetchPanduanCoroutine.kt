package com.synevel.project.ui.main

import com.synevel.project.utils.AssetUrlBuilder
import app.core.ao
import app.core.hi
import app.core.u62
import java.net.URL

// Mengambil isi panduan.md sebagai teks
class FetchPanduanCoroutine : suspend (ao) -> String {
    override suspend fun invoke(scope: ao): String {
        val url = URL(AssetUrlBuilder.buildUrl("/panduan/panduan.md"))
        return u62.e(url).toString(hi.b)
    }
}

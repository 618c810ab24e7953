package app.core

import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.withContext
import okhttp3.Request

class PlaybackVideoFragment  {

    /**
     * Fetches the EPG off the main thread, then shows the list dialog. An HTTP error or a
     * non-"success" status still opens it with an empty list; only a thrown exception opens the
     * error dialog.
     */
    private class EpgFetchJob(val id: String, val name: String, val playback: PlaybackVideoFragment) {
        suspend fun runSuspend(scope: kotlinx.coroutines.CoroutineScope) {
            try {
                // Both values are URL-encoded so spaces or '&' in a channel name cannot split the
                // query string.
                val encodedId = java.net.URLEncoder.encode(id, "UTF-8")
                val encodedName = java.net.URLEncoder.encode(name, "UTF-8")
                val url = AssetUrlBuilder.build("/api/android/api_get_epg.php?id=$encodedId&name=$encodedName")
                val request = Request.Builder()
                    .url(url)
                    .build()

                // execute() blocks the calling thread, so runSuspend has to run on a background
                // dispatcher.
                val response = app.core.HttpClientHolder.client().newCall(request).execute()
                val programList = arrayListOf<String>()

                if (response.isSuccessful) {
                    // A missing body becomes "", which JSONObject rejects with an exception, so it
                    // ends in the error dialog.
                    val responseBody = response.body?.string() ?: ""
                    val json = org.json.JSONObject(responseBody)
                    if (json.optString("status") == "success") {
                        val dataArray = json.optJSONArray("data")
                        if (dataArray != null && dataArray.length() > 0) {
                            for (i in 0 until dataArray.length()) {
                                val progObj = dataArray.getJSONObject(i)
                                val title = progObj.optString("title", "Tayangan Tidak Diketahui")
                                val start = progObj.optString("start", "")
                                val stop = progObj.optString("stop", "")
                                // Example: start "19:00", stop "20:00", title "Berita" gives
                                // "[19:00 - 20:00] Berita". If either time is missing, the entry
                                // is the title with a leading space.
                                val timeLabel = if (start.isNotEmpty() && stop.isNotEmpty()) {
                                    "[$start - $stop]"
                                } else {
                                    ""
                                }
                                programList.add("$timeLabel $title")
                            }
                        }
                    }
                }

                // Dialogs have to be built on the main thread.
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    (EpgOpenDialogJob2(playback, programList, name)).runSuspend(this)
                }
            } catch (e: Exception) {
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    (EpgErrorDialogJob2(playback, name)).runSuspend(this)
                }
            }
        }
    }

    private class EpgOpenDialogJob2(val playback: PlaybackVideoFragment, val programList: List<String>, val name: String) {
        suspend fun runSuspend(scope: kotlinx.coroutines.CoroutineScope) {
            // If the fragment has no context, no dialog is shown.
            android.app.AlertDialog.Builder(this.playback.context ?: return)
                .setTitle("🗓️ Jadwal Tayang: $name")
                .setItems(programList.toTypedArray()) { dialog, which ->
                    ToastUtils.show(
                        playback.context,
                        "Dipilih: ${programList[which]}",
                        ToastUtils.Type.INFO
                    )
                }
                .setPositiveButton("Tutup") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    private class EpgErrorDialogJob2(val playback: PlaybackVideoFragment, val name: String) {
        suspend fun runSuspend(scope: kotlinx.coroutines.CoroutineScope) {
            android.app.AlertDialog.Builder(this.playback.context ?: return)
                .setTitle("🗓️ Jadwal Tayang: $name")
                .setMessage("Mohon maaf, jadwal EPG untuk kanal ini sedang tidak dapat dimuat saat ini.")
                .setPositiveButton("Tutup") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * On a tie, non-default tracks sort before default ones, because compareValues orders false
     * before true.
     */
    private class DefaultFlagComparator2(val comparator: Comparator<Int>, val streamGroup: StreamGroup) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            val res = comparator.compare(o1, o2)
            if (res != 0) return res
            return compareValues(
                streamGroup.tracks()[o1].isDefault(),
                streamGroup.tracks()[o2].isDefault()
            )
        }
    }

    /**
     * The match ignores case and is a substring test, so any MIME type containing "mpegurl"
     * counts.
     */
    private class MpegUrlFirstComparator(val streamGroup: StreamGroup) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            // False (0) comes before True (1)
            val isMpegUrl1 = !(streamGroup.tracks()[o1].mimeType().contains("mpegurl", true))
            val isMpegUrl2 = !(streamGroup.tracks()[o2].mimeType().contains("mpegurl", true))
            return java.lang.Boolean.compare(isMpegUrl1, isMpegUrl2)
        }
    }

    /**
     * On a tie, tracks whose MIME type contains "video/mp4" sort before the others, because the
     * negated flag is false for them.
     */
    private class Mp4LastComparator2(val comparator: Comparator<Int>, val streamGroup: StreamGroup) : Comparator<Int> {
        override fun compare(o1: Int, o2: Int): Int {
            val res = comparator.compare(o1, o2)
            if (res != 0) return res
            // False (0) comes before True (1)
            val isMp41 = !(streamGroup.tracks()[o1].mimeType().contains("video/mp4", true))
            val isMp42 = !(streamGroup.tracks()[o2].mimeType().contains("video/mp4", true))
            return java.lang.Boolean.compare(isMp41, isMp42)
        }
    }
}

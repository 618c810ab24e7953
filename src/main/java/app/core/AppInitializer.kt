/*
 * Trims two caches on the IO dispatcher: a playlist JSON string kept in shared preferences, and
 * Glide's photo disk cache directory. The playlist check runs first, then the Glide check, and
 * each catches and logs its own exceptions so a failure in one still lets the other run.
 */
package app.core

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AppInitializer {

    private const val TAG = "CacheManager"
    private const val MAX_GLIDE_DISK_MB = 40L
    /**
     * Kept as Long, so 40 * 1024 * 1024 = 41,943,040 bytes is computed without Int overflow.
     */
    private const val MAX_GLIDE_DISK_BYTES = MAX_GLIDE_DISK_MB * 1024 * 1024
    private const val MAX_PLAYLIST_CACHE_MB = 1L

    suspend fun trimCaches(context: Context) {
        withContext(Dispatchers.IO) {
            checkPlaylistCache(context)
            checkGlideCache(context)
        }
    }

    private fun checkGlideCache(context: Context) {
        try {
            val cacheDir = Glide.getPhotoCacheDir(context) ?: return
            val cacheSize = directorySize(cacheDir)
            if (cacheSize > MAX_GLIDE_DISK_BYTES) {
                // Clearing runs on a new plain thread, so trimCaches can return before the disk
                // cache is actually emptied.
                Thread { clearGlideDiskCache(context, cacheSize) }.start()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Gagal memeriksa Glide cache: ${e.message}")
        }
    }

    private fun clearGlideDiskCache(context: Context, cacheSize: Long) {
        try {
            // Glide.get().clearDiskCache() wajib dipanggil dari background thread
            Glide.get(context).clearDiskCache()
            Log.d(TAG, "Glide disk cache dibersihkan (${cacheSize / (1024 * 1024)}MB > batas ${MAX_GLIDE_DISK_MB}MB)")
        } catch (e: Exception) {
            Log.e(TAG, "Gagal membersihkan Glide disk cache: ${e.message}")
        }
    }

    private fun checkPlaylistCache(context: Context) {
        try {
            val prefs = context.getSharedPreferences("playlist_cache", Context.MODE_PRIVATE)
            val json  = prefs.getString("cached_playlist_json", null) ?: return
            // Size is counted in encoded bytes, not characters; for example 1,048,577 bytes is
            // over 1 * 1024 * 1024 = 1,048,576, so the entry is removed.
            val sizeBytes = json.toByteArray().size.toLong()
            val maxBytes  = MAX_PLAYLIST_CACHE_MB * 1024 * 1024

            if (sizeBytes > maxBytes) {
                prefs.edit().remove("cached_playlist_json").apply()
                Log.d(TAG, "Playlist cache dibersihkan (${sizeBytes / 1024}KB > batas ${MAX_PLAYLIST_CACHE_MB * 1024}KB)")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Gagal memeriksa playlist cache: ${e.message}")
        }
    }

    fun directorySize(dir: File): Long {
        // A missing directory counts as zero; otherwise the walk descends into subdirectories and
        // sums only the lengths of files.
        if (!dir.exists()) return 0L
        return dir.walkTopDown()
            .filter { it.isFile }
            .sumOf { it.length() }
    }
}

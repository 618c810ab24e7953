/*
 * Fetches background image URLs from a JSON endpoint on an IO coroutine, then on the main thread
 * either shows one image or starts a repeating slideshow on an ImageView. Each image is downloaded
 * as raw bytes with OkHttp, decoded by Glide into a Drawable, and swapped in with a cross-fade
 * against whatever the view already shows. A low-memory check made once per fetch picks the decode
 * format, which is passed down through every later load. Network and parse failures are only
 * logged and leave the view as it was.
 */
package app.core

import android.app.ActivityManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

object BackgroundLoader {

    /**
     * Built once, when the object is first initialized, and reused by every fetch.
     */
    private val apiUrl = AssetUrlBuilder.instance.buildUrl("/api/background.php")

    // Menggunakan Lazy untuk OkHttpClient agar tidak dibuat di awal
    private val client: OkHttpClient by lazy { HttpClientHolder.INSTANCE.getClient() }

    /**
     * Mengambil daftar background dari API dan memutuskan apakah akan load image tunggal atau slideshow.
     */
    fun fetchBackgrounds(context: Context, targetView: ImageView, isAppActive: Boolean) {
        // Each call gets a fresh IO scope, so whether the view is still attached is checked only
        // later, in loadImageBytes and the slideshow runnable.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Deteksi RAM perangkat rendah untuk memilih format decode gambar
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memoryInfo = ActivityManager.MemoryInfo()
                activityManager.getMemoryInfo(memoryInfo)
                // The device counts as low RAM if the system reports low memory or total memory is
                // under 1.5 GiB (1,610,612,736 bytes); for example, a 1 GiB device always decodes
                // with RGB_565.
                val isLowRam = memoryInfo.lowMemory || memoryInfo.totalMem < 1_610_612_736L

                val request = Request.Builder().url(apiUrl).get().build()
                // A blocking execute is acceptable here because the coroutine runs on the IO
                // dispatcher.
                val response = client.newCall(request).execute()

                if (response.isSuccessful) {
                    val responseBody = response.body?.string()
                    
                    if (responseBody != null) {
                        var backgrounds: List<String> = emptyList()

                        try {
                            val trimmed = responseBody.trim()
                            // Two shapes are accepted: a bare JSON array of URL strings, used
                            // regardless of isAppActive, or an object whose data holds a single
                            // URL under app_bg or login_bg.
                            if (trimmed.startsWith("[")) {
                                val jsonArray = JSONArray(trimmed)
                                backgrounds = (0 until jsonArray.length()).map { jsonArray.getString(it) }
                            } else {
                                val root = JSONObject(trimmed)
                                // Any other status leaves the list empty, so nothing is loaded.
                                if (root.optString("status") == "success") {
                                    val data = root.getJSONObject("data")
                                    val key = if (isAppActive) "app_bg" else "login_bg"
                                    // The object form always yields exactly one URL, so it never
                                    // starts a slideshow.
                                    backgrounds = listOf(data.getString(key))
                                }
                            }
                        } catch (e: Exception) {
                            // A parse error leaves backgrounds empty and the current image stays.
                            Log.e("BackgroundLoader", "Gagal parsing background JSON: ${e.message}")
                        }

                        if (backgrounds.isNotEmpty()) {
                            withContext(Dispatchers.Main) {
                                // Two or more URLs cycle with the slow fade; a single URL is
                                // downloaded once with the default 500 ms fade.
                                if (backgrounds.size > 1) {
                                    // Jika banyak, langsung mulai slideshow
                                    startSlideshow(context, targetView, backgrounds, isLowRam)
                                } else {
                                    // Jika satu saja, load secara manual
                                    loadImage(context, targetView, backgrounds[0], isLowRam)
                                }
                            }
                        }
                    }
                } else {
                    // The body of a failed response is never read, so it is closed explicitly.
                    response.close()
                    Log.w("BackgroundLoader", "API background gagal: HTTP ${response.code}")
                }
            } catch (e: Exception) {
                Log.e("BackgroundLoader", "Gagal memuat background: ${e.message}")
            }
        }
    }

    /**
     * Downloads on IO and then decodes on the main thread; useSlowFade chooses a 1500 ms instead
     * of a 500 ms cross-fade.
     */
    fun loadImage(context: Context, targetView: ImageView, imageUrl: String, isLowRam: Boolean, useSlowFade: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val request = Request.Builder().url(imageUrl).build()
                val response = client.newCall(request).execute()
                
                if (response.isSuccessful) {
                    // The whole image is held in memory as a byte array before Glide decodes it.
                    val imageBytes = response.body?.bytes()
                    if (imageBytes != null) {
                        withContext(Dispatchers.Main) {
                            loadImageBytes(targetView, context, imageBytes, isLowRam, useSlowFade)
                        }
                    }
                } else {
                    response.close()
                    Log.e("BackgroundLoader", "Gagal donlod image background: HTTP ${response.code}")
                }
            } catch (e: Exception) {
                Log.e("BackgroundLoader", "Gagal memuat image bytes: ${e.message}")
            }
        }
    }

    /**
     * Runs on the main thread because it reads the view's attachment state and starts a Glide
     * request.
     */
    private fun loadImageBytes(targetView: ImageView, context: Context, imageBytes: ByteArray, isLowRam: Boolean, useSlowFade: Boolean) {
        // Lewati jika ImageView sudah tidak terlampir pada window
        if (!targetView.isAttachedToWindow) return

        // The application context ties the request to the app's lifecycle rather than to an
        // activity.
        val requestBuilder = Glide.with(context.applicationContext)
            .load(imageBytes)
            .override(Target.SIZE_ORIGINAL)

        // Format RGB_565 lebih hemat memori untuk perangkat dengan RAM rendah
        val configuredBuilder = if (isLowRam) requestBuilder.format(DecodeFormat.PREFER_RGB_565) else requestBuilder.format(DecodeFormat.PREFER_ARGB_8888)

        // A CustomTarget routes the result through setDrawableWithFade instead of letting Glide
        // set the view; the empty onLoadCleared keeps the shown drawable.
        configuredBuilder.centerCrop().into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                targetView.setDrawableWithFade(resource, useSlowFade)
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /**
     * Mengganti gambar ImageView dengan efek cross-fade jika sudah ada gambar sebelumnya.
     */
    private fun ImageView.setDrawableWithFade(newDrawable: Drawable, useSlowFade: Boolean) {
        val currentDrawable = drawable
        
        // With nothing shown yet, the image appears at once with no fade.
        if (currentDrawable == null) {
            setImageDrawable(newDrawable)
        } else {
            // The old drawable may itself be a TransitionDrawable from an earlier slide, so the
            // layers nest.
            val transitionDrawable = TransitionDrawable(arrayOf(currentDrawable, newDrawable)).apply {
                // Without cross-fade the first layer would stay opaque under the incoming one.
                isCrossFadeEnabled = true
            }
            setImageDrawable(transitionDrawable)
            transitionDrawable.startTransition(if (useSlowFade) 1500 else 500)
        }
    }

    /**
     * Memulai mode Slideshow berulang dengan looping otomatis.
     */
    private fun startSlideshow(context: Context, targetView: ImageView, backgrounds: List<String>, isLowRam: Boolean) {
        // The runnable captures index and advances it modulo the list size; with 3 URLs the order
        // is 0, 1, 2, 0, and so on.
        var index = 0
        val handler = Handler(Looper.getMainLooper())
        
        val slideshowRunnable = object : Runnable {
            override fun run() {
                // Hentikan slideshow jika view sudah tidak terlampir pada window
                if (!targetView.isAttachedToWindow) return 
                
                val url = backgrounds[index]
                index = (index + 1) % backgrounds.size
                loadImage(context, targetView, url, isLowRam, useSlowFade = true)
                
                // The next slide is scheduled as soon as this download starts, not when it
                // finishes, so a slow download can overlap the next one.
                handler.postDelayed(this, 10000) // 10 detik slideshow
            }
        }
        handler.post(slideshowRunnable)
    }
}

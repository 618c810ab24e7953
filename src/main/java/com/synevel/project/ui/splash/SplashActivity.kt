/*
 * Runs a startup gate that shows the logo, screens the device through SecurityChecker, and then
 * syncs the device's account state with the server before opening MainActivity. onCreate sets up
 * the full-screen views and gathers the device ID, model string and version code. A
 * lifecycle-bound coroutine then works in order: tamper check, checkSecurity verdict,
 * registration, status check. A security failure shows a message, waits three seconds and closes
 * the app's activities, while a network or server failure only changes the status text and still
 * continues. The server's account type is written into the shared prefs, and a change of type
 * clears cached playlist data and sets a pending popup flag.
 */
package com.synevel.project.ui.splash

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.synevel.project.R
import com.synevel.project.data.model.DeviceRequest
import com.synevel.project.network.ApiClient
import com.synevel.project.ui.main.MainActivity
import app.core.PreferencesHelper
import app.core.SecurityChecker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AppCompatActivity() {

    /**
     * Wipes cached playlist and server choices when the account drops from 2 to 1, so the old
     * cached playlists are not kept. It touches the settings file, the prefs passed in and the
     * whole last-watched file, and sets playlist_type back to "premium". It is only called from
     * the downgrade branch in onCreate.
     */
    private fun clearPlaylistPrefs(prefs: SharedPreferences) {
        // 1. Hapus dari SenTvSettings
        PreferencesHelper.getPreferences(this, "SenTvSettings").edit()
            .remove("last_selected_premium_server")
            .remove("cached_premium_playlist")
            .remove("cached_custom_playlist")
            .remove("cached_premium_timestamp")
            .remove("custom_m3u_url")
            .putString("playlist_type", "premium")
            .apply()

        // 2. Hapus dari SenTvPrefs
        prefs.edit()
            .remove("active_playlist_file")
            .remove("last_selected_playlist")
            .remove("last_selected_custom_playlist")
            .apply()

        // 3. Hapus semua memori "Last Watched" secara total
        getSharedPreferences("last_watched_prefs", Context.MODE_PRIVATE).edit().clear().apply()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Hides the status and navigation bars; the sticky immersive flag lets a swipe reveal them
        // briefly before they hide again.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            
        setContentView(R.layout.activity_splash)

        val statusText: TextView = findViewById(R.id.statusText)
        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        val logoImage: ImageView = findViewById(R.id.logoImage)

        Glide.with(this)
            .load(R.drawable.logo)
            .centerCrop()
            .into(logoImage)

        val prefs = PreferencesHelper.getPreferences(this, "SenTvPrefs")
        val androidId = PreferencesHelper.getDeviceId(this)
        val model = "${Build.MANUFACTURER} ${Build.MODEL}"

        // On API 28 and later the long version code is narrowed to Int; if the lookup throws, 1 is
        // sent to the server instead.
        val currentVersionCode: Int = try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode.toInt() else packageInfo.versionCode
        } catch (e: Exception) { 1 }

        // Runs on lifecycleScope, so the delays, network calls and navigation below are cancelled
        // if the activity is destroyed first.
        lifecycleScope.launch {
            
            val isRooted = SecurityChecker.isRooted(this@SplashActivity)
            // The tamper check only runs when isRooted returns false; a device reported as rooted
            // skips straight to checkSecurity.
            if (!isRooted && SecurityChecker.isTampered(this@SplashActivity)) {
                statusText.text = "Peringatan Keamanan!"
                Toast.makeText(this@SplashActivity, "Keamanan: Perangkat HP Root tidak diizinkan menggunakan aplikasi.", Toast.LENGTH_LONG).show()
                delay(3000)
                finishAffinity()
                return@launch
            }

            // reason is used only in the block report below; any status other than BLOCKED or
            // VPN_WARNING lets startup continue.
            val (securityStatus, reason) = SecurityChecker.checkSecurity(this@SplashActivity)

            if (securityStatus == SecurityChecker.Status.BLOCKED) {
                statusText.text = "Keamanan Terlanggar!"
                // Laporkan perangkat yang diblokir ke server
                withContext(Dispatchers.IO) {
                    try {
                        ApiClient.instance.blockDevice(androidId, reason, model)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                Toast.makeText(this@SplashActivity, "Pemeriksaan keamanan mendeteksi aktivitas mencurigakan dan aplikasi ditutup. Jika ini keliru, hubungi admin untuk pemeriksaan.", Toast.LENGTH_LONG).show()
                delay(3000)
                finishAffinity()
                return@launch
            }

            if (securityStatus == SecurityChecker.Status.VPN_WARNING) {
                statusText.text = "VPN Terdeteksi"
                Toast.makeText(this@SplashActivity, "Harap matikan VPN Anda untuk menggunakan aplikasi ini.", Toast.LENGTH_LONG).show()
                delay(3000)
                finishAffinity()
                return@launch
            }

            statusText.text = "Pengecekan status sedang menghubungkan ke server..."
            
            // Timer and network work run concurrently, so the splash lasts the longer of the two:
            // a 400 ms server reply still waits 1500 ms, and a 3 s reply waits 3 s.
            val timerJob = async { delay(1500) }
            // Set from the IO coroutine but read only after dataJob.await(), which makes the write
            // visible here.
            var hasError = false

            val dataJob = async(Dispatchers.IO) {
                try {
                    val response = ApiClient.instance.registerDevice(DeviceRequest(androidId, model, currentVersionCode))
                    
                    // A failed registration sets no error and the status check below still runs;
                    // only a non-blank token replaces the stored one.
                    if (response.isSuccessful) {
                        val sessionToken = response.body()?.sessionToken
                        if (!sessionToken.isNullOrBlank()) {
                            prefs.edit().putString("server_device_token", sessionToken).apply()
                        }
                    }

                    val statusResponse = ApiClient.instance.checkDeviceStatus(androidId)
                    val body = statusResponse.body()
                    
                    if (statusResponse.isSuccessful && body != null && body.status == "success") {
                        val rawAccountType = body.accountType?.trim()
                        // A numeric typeAccount wins over the text field, except that the text
                        // "Blocked" forces 0. Example: typeAccount 1 with accountType " blocked "
                        // trims to "blocked" and yields 0; typeAccount null with "Premium" yields
                        // 2.
                        val backendAccountType = when {
                            body.typeAccount == 0 || rawAccountType.equals("Blocked", ignoreCase = true) -> 0
                            body.typeAccount == 1 -> 1
                            body.typeAccount == 2 -> 2
                            rawAccountType.equals("Premium", ignoreCase = true) -> 2
                            rawAccountType.equals("Free", ignoreCase = true) -> 1
                            else -> null
                        }

                        // An unknown type leaves every saved account value untouched and is
                        // treated as a connection error.
                        if (backendAccountType == null) {
                            Log.e("SplashActivity", "Ignoring unrecognized device account status: $rawAccountType")
                            hasError = true
                            return@async
                        }

                        // -1 means no type has been saved yet, so the first successful check never
                        // triggers the cleanup or popups below.
                        val localVip = prefs.getInt("saved_vip", -1)

                        // Only a change from 2 to 1 clears playlists, and any change to 2 (from 0
                        // or 1) queues the premium popup. Other changes, such as 1 to 0, just
                        // overwrite the saved values.
                        if (localVip != backendAccountType && localVip != -1) {
                            if (backendAccountType == 1 && localVip == 2) {
                                clearPlaylistPrefs(prefs)
                                
                                prefs.edit().putBoolean("pending_free_popup", true).apply()
                            } 
                            else if (backendAccountType == 2) {
                                prefs.edit()
                                    .putBoolean("pending_premium_popup", true)
                                    .remove("active_playlist_file")
                                    .remove("last_selected_playlist")
                                    .apply()
                                
                                getSharedPreferences("last_watched_prefs", Context.MODE_PRIVATE).edit().clear().apply()
                            }
                        }
                        
                        // Written after every recognised status, changed or not; a missing expiry
                        // is stored as an empty string, and is_logged_in is false only for 0.
                        prefs.edit()
                            .putInt("saved_vip", backendAccountType)
                            .putString("saved_exp", body.expiredDate ?: "")
                            .putString("saved_account_type", 
                                when (backendAccountType) {
                                    0 -> "Blocked"
                                    1 -> "Free"
                                    else -> "Premium"
                                })
                            .putBoolean("is_logged_in", backendAccountType != 0)
                            .apply()
                    } else {
                        hasError = true
                    }
                } catch (e: Exception) { 
                    // Any exception from either request ends here, and the app still opens.
                    hasError = true
                }
            }

            timerJob.await()
            dataJob.await()

            // On error the progress bar turns red and the message shows for 2 s before continuing;
            // success waits only 500 ms.
            if (hasError) {
                // Jika gagal konek, tetap lanjut ke aplikasi
                statusText.text = "Jaringan bermasalah / server eror!"
                progressBar.indeterminateTintList = ColorStateList.valueOf(Color.RED)
                delay(2000)
            } else {
                statusText.text = "Terhubung. Membuka aplikasi..."
                delay(500)
            }

            // Calling finish() after startActivity removes the splash from the back stack, so Back
            // from MainActivity does not return here.
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            finish()
        }
    }
}

/*
 * Gathers device details (build identifiers, the wlan0 hardware address, the public IP from ipify,
 * the saved username and the app version) and posts them as one JSON object to the info endpoint.
 * reportDevice is the entry point. It launches on an IO coroutine, calls readMacAddress and
 * fetchPublicIp, then hands every value to postDeviceInfo. Those two helpers catch their own
 * errors and return fallback text, so a missing value never stops the post. Every network call
 * here blocks its thread, and the shared client is taken from HttpClientHolder on first use.
 */
package app.core

import android.content.Context
import android.os.Build
import com.synevel.project.utils.AssetUrlBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.NetworkInterface
import java.util.Collections

object DeviceInfo {
    val INFO_URL = AssetUrlBuilder.instance.buildUrl("/api/android/api_info.php")

    /**
     * Lazy, so the holder's client is only fetched when the first request is made.
     */
    private val client: OkHttpClient by lazy { createHttpClient() }

    fun createHttpClient(): OkHttpClient = HttpClientHolder.INSTANCE.getClient()

    fun readMacAddress(): String {
        // Stays as the fallback text if no interface is named wlan0, or if listing the interfaces
        // throws.
        var macAddress = "Tidak tersedia"
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (iface in interfaces) {
                if (iface.name.equals("wlan0", ignoreCase = true)) {
                    // A wlan0 without a hardware address returns the fallback at once instead of
                    // checking further interfaces.
                    val hardwareAddr = iface.hardwareAddress ?: return "Tidak tersedia"
                    val sb = StringBuilder()
                    for (byte in hardwareAddr) {
                        // Each byte becomes two uppercase hex digits and a colon, so bytes 0x0A
                        // and 0xFF build "0A:FF:" before the trailing colon is removed below.
                        sb.append(String.format("%02X:", byte))
                    }
                    if (sb.length > 0) {
                        sb.deleteCharAt(sb.length - 1)
                    }
                    macAddress = sb.toString()
                    break
                }
            }
        } catch (e: Exception) {}
        return macAddress
    }

    fun fetchPublicIp(): String {
        return try {
            val request = Request.Builder().url("https://api.ipify.org").build()
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                // A success returns the trimmed body and a null body gives the unknown text. A
                // failed status gives the same text, and a thrown exception gives a third,
                // distinct message.
                response.body?.string()?.trim() ?: "Tidak diketahui"
            } else {
                response.close()
                "Tidak diketahui"
            }
        } catch (e: Exception) {
            "Gagal mendapatkan IP"
        }
    }

    fun postDeviceInfo(
        deviceName: String,
        deviceModel: String,
        androidVersion: String,
        ipAddress: String,
        macAddress: String,
        username: String,
        appVersion: String
    ) {
        try {
            val json = JSONObject()
            json.put("device_name", deviceName)
            json.put("device_model", deviceModel)
            json.put("android_version", androidVersion)
            json.put("ip_address", ipAddress)
            json.put("mac_address", macAddress)
            json.put("username", username)
            json.put("app_version", appVersion)
            // Milliseconds since the epoch at the moment of sending, not at the moment of
            // collection.
            json.put("timestamp", System.currentTimeMillis())

            val body = json.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder()
                .url(INFO_URL)
                .post(body)
                .build()

            // Reading the body on success or closing on failure releases the connection; failures
            // are only printed and never reach the caller.
            val response = client.newCall(request).execute()
            if (response.isSuccessful) {
                response.body?.string()
            } else {
                response.close()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun reportDevice(context: Context) {
        // A fresh scope per call, so launch returns immediately and the blocking lookups and post
        // never run on the caller's thread.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            try {
                val deviceName = Build.DEVICE
                val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
                val androidVersion = "Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
                val macAddress = readMacAddress()
                // A missing username is sent as "-".
                val username = PreferencesHelper.getPreferences(context, "SenTvPrefs")
                    .getString("saved_username", "-") ?: "-"
                val publicIp = fetchPublicIp()

                // A null versionName is sent as "Unknown".
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val appVersion = packageInfo.versionName ?: "Unknown"

                postDeviceInfo(deviceName, deviceModel, androidVersion, publicIp, macAddress, username, appVersion)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

/*
 * Runs two network flows for a device, registration and code login, and reports their outcome
 * through LiveData that a screen observes. Each public call sets the loading flag and clears the
 * last error on the caller's thread. It then sends its request on the IO dispatcher and switches
 * to Main to clear loading and publish either the response body or an error text. Registration
 * also stores the server's session token in preferences. Both flows share the loading and error
 * streams, so overlapping calls can overwrite each other's state.
 */
package app.core

import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.synevel.project.data.model.DeviceRequest
import com.synevel.project.data.model.DeviceResponse
import com.synevel.project.data.model.LoginRequest
import com.synevel.project.data.model.LoginResponse
import com.synevel.project.network.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceLoginViewModel : ViewModel() {

    /**
     * The mutable holders stay private, and the read-only views below expose them, so only this
     * class can set values.
     */
    private val deviceResult = MutableLiveData<DeviceResponse?>()
    private val loginResult = MutableLiveData<LoginResponse?>()
    private val errorMessage = MutableLiveData<String?>()
    private val loading = MutableLiveData<Boolean?>()

    val loadingLiveData: LiveData<Boolean?> = loading
    val loginResultLiveData: LiveData<LoginResponse?> = loginResult
    val deviceResultLiveData: LiveData<DeviceResponse?> = deviceResult
    val errorLiveData: LiveData<String?> = errorMessage

    /**
     * Must be called on the main thread because it sets LiveData values directly; the context is
     * also used for preferences from the background coroutine.
     */
    fun registerDevice(context: Context, deviceId: String, model: String, versionCode: Int) {
        loading.value = true
        errorMessage.value = null

        // Use IO dispatcher for network calls
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val request = DeviceRequest(deviceId, model, versionCode)
                val response = ApiClient.instance.registerDevice(request)

                // Simpan session token dari server
                val sessionToken = response.body()?.sessionToken
                // The token is written only for a successful reply with a non-blank token, and
                // before switching to Main, so it is stored whether or not anyone observes the
                // result.
                if (response.isSuccessful && !sessionToken.isNullOrBlank()) {
                    val prefs = PreferencesHelper.getPreferences(context, "SenTvPrefs")
                    prefs.edit().putString("server_device_token", sessionToken).apply()
                }

                // Back on Main dispatcher to update LiveData
                withContext(Dispatchers.Main) {
                    loading.value = false
                    // A successful status with a null body counts as failure, so a 200 reply with
                    // no body shows the error text with code 200.
                    if (response.isSuccessful && response.body() != null) {
                        deviceResult.value = response.body()
                    } else {
                        errorMessage.value = "Server tidak merespons (Kode: ${response.code()})"
                    }
                }
            } catch (e: Exception) {
                // Any exception ends loading and shows a fixed connection message in place of the
                // status code.
                withContext(Dispatchers.Main) {
                    loading.value = false
                    errorMessage.value = "Koneksi gagal. Periksa jaringan Anda."
                }
            }
        }
    }

    /**
     * Reads the device id and the app version on the IO thread, then sends them along with the
     * code.
     */
    fun login(context: Context, code: String) {
        loading.value = true
        errorMessage.value = null

        viewModelScope.launch(Dispatchers.IO) {
            try {
                val deviceId = PreferencesHelper.getDeviceId(context)
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val versionName = packageInfo.versionName
                val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and newer, the long version code is narrowed to Int, which drops
                    // its high 32 bits.
                    packageInfo.longVersionCode.toInt()
                } else {
                    @Suppress("DEPRECATION")
                    packageInfo.versionCode
                }
                // The same code fills three fields of the request.
                val request = LoginRequest("auto", deviceId, code, code, code, versionName, versionCode)
                val response = ApiClient.instance.validateLogin(request)

                withContext(Dispatchers.Main) {
                    loading.value = false
                    if (response.isSuccessful && response.body() != null) {
                        loginResult.value = response.body()
                    } else {
                        errorMessage.value = "Server tidak merespons (Kode: ${response.code()})"
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    loading.value = false
                    errorMessage.value = "Masalah Koneksi: Device Emulator / Akun Banned / Akun Expired / Jaringan Bermasalah."
                }
            }
        }
    }
}

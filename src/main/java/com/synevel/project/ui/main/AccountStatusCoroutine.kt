/*
 * Reconciles the device's saved account tier with the server through three network checks in a
 * fixed order, updating SharedPreferences and the activity's UI as it goes. A successful
 * device-status call supplies the preferred tier. Login validation then confirms that tier, or
 * supplies its own only when the device-status call failed. A final expired-account check may show
 * block or expiry dialogs. Each stage reads the "saved_vip" value the previous stage wrote, so the
 * stages must stay in this order. Any exception outside the first call silently skips every
 * remaining step, including the top-bar reset.
 */
package com.synevel.project.ui.main

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.synevel.project.data.model.DeviceStatusResponse
import com.synevel.project.data.model.ExpiredRequest
import com.synevel.project.data.model.LoginRequest
import com.synevel.project.network.ApiClient

internal suspend fun accountStatusCoroutine(
    deviceId: String,
    loginRequest: LoginRequest,
    preferences: SharedPreferences,
    activity: MainActivity,
    expiredKey: String
) {
    try {
        var successfulDeviceStatus: DeviceStatusResponse? = null
        // The device-status call has its own try so that a failure there only leaves
        // successfulDeviceStatus null, and login validation still runs.
        try {
            val deviceStatusResponse = ApiClient.instance.checkDeviceStatus(deviceId)
            if (deviceStatusResponse.isSuccessful && deviceStatusResponse.body()?.status == "success") {
                successfulDeviceStatus = deviceStatusResponse.body()
            }
        } catch (exception: Exception) {
            Log.w("MainActivity", "Unable to refresh device account status", exception)
        }

        // Validasi login
        val loginHttpResponse = ApiClient.instance.validateLogin(loginRequest)
        val loginBody = loginHttpResponse.body()

        // 0 = Blocked, 1 = Free, 2 = Premium
        val statusVipBaru: Int? = if (successfulDeviceStatus != null) {
            // Either the numeric typeAccount or the accountType text can match, and the checks run
            // Blocked, then Free, then Premium. For example, typeAccount 1 with accountType
            // "Premium" maps to 1 because the Free branch is tested first.
            if (successfulDeviceStatus.typeAccount == 0 || successfulDeviceStatus.accountType.equals("Blocked", ignoreCase = true)) {
                0
            } else if (successfulDeviceStatus.typeAccount == 1 || successfulDeviceStatus.accountType.equals("Free", ignoreCase = true)) {
                1
            } else if (successfulDeviceStatus.typeAccount == 2 || successfulDeviceStatus.accountType.equals("Premium", ignoreCase = true)) {
                2
            } else {
                null
            }
        } else {
            null
        }
        if (successfulDeviceStatus != null && statusVipBaru == null) {
            Log.e("MainActivity", "Ignoring unrecognized device status response")
        }

        // Holds the tier this run has accepted. The banned check at the end uses it to decide
        // whether a "banned" reply is still honoured.
        var statusVipTervalidasi = statusVipBaru

        if (statusVipBaru != null) {
            // -1 means no tier has been saved yet, so any recognised tier counts as a change.
            val statusVipSebelumnya = preferences.getInt("saved_vip", -1)
            if (statusVipSebelumnya != statusVipBaru) {
                if (statusVipSebelumnya == 2 && statusVipBaru == 1) {
                    MainActivity.resetToPremiumPlaylistStatic(activity, preferences)
                    MainActivity.showInfoDialogStatic(activity, "LANGGANAN BERAKHIR", "Masa aktif paket Premium Anda telah habis. Anda kini berada di paket Free.")
                } else if (statusVipSebelumnya == 0 && statusVipBaru == 1) {
                    MainActivity.showInfoDialogStatic(activity, "STATUS AKUN", "Status blokir Anda telah dicabut, akun Anda kini berstatus Free.")
                } else if (statusVipBaru == 2) {
                    // Any change into Premium other than the two transitions above clears the
                    // saved playlist selection.
                    preferences.edit().remove("active_playlist_file").remove("last_selected_playlist").apply()
                }
            }
            val editor = preferences.edit()
            editor.putInt("saved_vip", statusVipBaru)
            editor.putString("saved_account_type", if (statusVipBaru == 0) "Blocked" else if (statusVipBaru == 1) "Free" else "Premium")
            val expiredDate = successfulDeviceStatus?.expiredDate
            if (expiredDate != null) {
                editor.putString("saved_exp", expiredDate)
            }
            // A Blocked tier (0) is stored as logged out, and Free or Premium as logged in.
            editor.putBoolean("is_logged_in", statusVipBaru != 0)
            editor.apply()
            // The plan UI, sidebar and content are rebuilt only when the tier actually changed,
            // not on every refresh.
            if (statusVipSebelumnya != statusVipBaru) {
                MainActivity.refreshPlanUi(activity)
                MainActivity.getSidebar(activity)?.loadOptions()
                activity.refreshContent()
            }
        }

        val loginData = loginBody?.data
        if (loginHttpResponse.isSuccessful && loginBody?.status == "success" && loginData != null) {
            // This is read after the first stage's write. If device status already saved a new
            // tier, this value equals it, and the dialogs below are not shown a second time.
            val statusVipLama = preferences.getInt("saved_vip", -1)
            // The login's own vip is used only when device status failed outright. If device
            // status succeeded with an unrecognised type, both values are null and the branch
            // below logs the status as invalid.
            val statusVipLogin = if (statusVipBaru == null && successfulDeviceStatus == null) {
                loginData.vip
            } else {
                statusVipBaru
            }

            // The range check rejects any server value outside Blocked/Free/Premium, such as 3,
            // without touching preferences.
            if (statusVipLogin != null && statusVipLogin in 0..2) {
                statusVipTervalidasi = statusVipLogin
                if (statusVipLogin != statusVipLama) {
                    if (statusVipLogin == 2) {
                        // With no previously saved tier (-1), only an informational dialog is
                        // shown instead of an upgrade notice.
                        if (statusVipLama != -1) {
                            if (statusVipLama == 0 || statusVipLama == 1) {
                                MainActivity.showInfoDialogStatic(activity, "PAKET PREMIUM AKTIF", "Selamat! Kode ID Anda telah diaktifkan ke paket Premium.")
                                // An upgrade from Blocked or Free clears the separate last-watched
                                // preferences as well as the playlist selection.
                                activity.getSharedPreferences("last_watched_prefs", Context.MODE_PRIVATE).edit().clear().apply()
                                preferences.edit().remove("active_playlist_file").remove("last_selected_playlist").apply()
                            }
                        } else {
                            MainActivity.showInfoDialogStatic(activity, "STATUS AKUN", "Anda saat ini berada di paket Premium (VIP).")
                        }
                    } else if (statusVipLogin == 1) {
                        if (statusVipLama != -1) {
                            if (statusVipLama == 0) {
                                MainActivity.showInfoDialogStatic(activity, "STATUS AKUN", "Status blokir Anda telah dicabut, akun Anda kini berstatus Free.")
                            } else if (statusVipLama == 2) {
                                MainActivity.resetToPremiumPlaylistStatic(activity, preferences)
                                MainActivity.showInfoDialogStatic(activity, "LANGGANAN BERAKHIR", "Masa aktif paket Premium Anda telah habis. Anda kini berada di paket Free.")
                            }
                        } else {
                            MainActivity.showInfoDialogStatic(activity, "STATUS AKUN", "Anda saat ini menggunakan versi Paket Free.")
                        }
                    }
                }

                preferences.edit().apply {
                    // The expiry date from device status takes priority, and the login's exp is
                    // used only when device status gave none.
                    putString("saved_exp", successfulDeviceStatus?.expiredDate ?: loginData.exp)
                    putInt("saved_vip", statusVipLogin)
                    putString("saved_account_type", if (statusVipLogin == 2) "Premium" else if (statusVipLogin == 1) "Free" else "Blocked")
                    putBoolean("is_logged_in", statusVipLogin != 0)
                    putInt("saved_trial", loginData.trial ?: 0)
                    putString("saved_trial_expired_date", loginData.trialExpiredDate ?: "")
                    putString("saved_exp_playlist", loginData.expPlaylist ?: "")
                    apply()
                }
                // Runs after the new values are written, so the expiry logic sees this run's
                // playlist expiry and tier.
                MainActivity.applyPlaylistExpiryStatic(activity, preferences)

                if (statusVipLama != statusVipLogin) {
                    MainActivity.refreshPlanUi(activity)
                    MainActivity.getSidebar(activity)?.loadOptions()
                    activity.refreshContent()
                }
            } else {
                Log.e("MainActivity", "Ignoring invalid account status from server")
            }
        }

        // Cek status ban terakhir
        val response = ApiClient.instance.checkExpiredAccount(ExpiredRequest(expiredKey))
        val responseBody = response.body()

        if (response.isSuccessful && responseBody != null) {
            if (responseBody.status == "banned") {
                // A "banned" reply is acted on only when no tier was validated this run or the
                // validated tier is Blocked. Otherwise it is logged as outdated.
                if (statusVipTervalidasi == null || statusVipTervalidasi == 0) {
                    MainActivity.loadGuideTextStatic(activity)
                    MainActivity.showActivationDialogStatic(activity, "AKUN DIBLOKIR", "Perangkat Anda telah diblokir oleh sistem.\nHubungi admin untuk informasi lebih lanjut.")
                } else {
                    Log.w("MainActivity", "Ignoring stale blocked response after account status was validated as active")
                }
            } else if (responseBody.status == "expired") {
                if (MainActivity.isSubscriptionExpiredStatic(activity, preferences)) {
                    // Defaults to 0 when nothing is saved, which leads to the activation dialog
                    // below. A saved Premium is downgraded to Free, and a saved Free is left
                    // unchanged.
                    val statusBaruLocal = preferences.getInt("saved_vip", 0)
                    if (statusBaruLocal != 1) {
                        if (statusBaruLocal == 2) {
                            preferences.edit().putInt("saved_vip", 1).putString("saved_account_type", "Free").putBoolean("is_logged_in", true).apply()
                            MainActivity.resetToPremiumPlaylistStatic(activity, preferences)
                            MainActivity.showInfoDialogStatic(activity, "LANGGANAN BERAKHIR", "Masa aktif paket Premium Anda telah habis. Anda kini berada di paket Free.")
                        } else {
                            MainActivity.showActivationDialogStatic(activity, "AKUN KEDALUWARSA", "Masa aktif habis, silakan aktivasi kembali.")
                        }
                    }
                } else {
                    // If the local subscription check reports it is not expired, the "expired"
                    // reply is treated as a playlist expiry instead.
                    MainActivity.showPlaylistExpiredDialogStatic(activity)
                }
            }
        }
        // Reached only when none of the calls above threw.
        MainActivity.resetTopBarStatic(activity)
    } catch (ignored: Exception) { }
}

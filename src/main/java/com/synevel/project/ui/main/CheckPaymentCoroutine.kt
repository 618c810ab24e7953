/*
 * Queries a transaction's payment status and, when the server reports PAID, stores a Premium
 * account and refreshes MainActivity's plan UI, sidebar and content. A status other than PAID, or
 * an exception, only produces a toast when showFeedback is true, so the same class serves both
 * silent and user-triggered checks.
 */
package com.synevel.project.ui.main

import android.widget.Toast
import com.synevel.project.data.model.CheckPaymentRequest
import com.synevel.project.network.ApiClient
import kotlinx.coroutines.CoroutineScope
import app.core.PreferencesHelper

// Cek status pembayaran; jika sudah PAID, akun dijadikan Premium
class CheckPaymentCoroutine(private val transactionId: String, private val activity: MainActivity, private val showFeedback: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val request = CheckPaymentRequest(transactionId)
            val response = ApiClient.instance.checkPayment(request)
            // An unsuccessful response or a null body falls through with no toast, even when
            // showFeedback is set.
            if (response.isSuccessful && response.body() != null) {
                val data = response.body()!!
                if (data.status == "PAID") {
                    MainActivity.cancelRefreshStatic(activity)
                    MainActivity.getPaymentDialog(activity)?.dismiss()

                    // All keys change in one editor and are applied together, and both playlist
                    // entries are removed.
                    PreferencesHelper.getPreferences(activity, "SenTvPrefs").edit()
                        .putInt("saved_vip", 2)
                        .putString("saved_account_type", "Premium")
                        .putBoolean("is_logged_in", true)
                        .remove("active_playlist_file")
                        .remove("last_selected_playlist")
                        .apply()

                    // These refreshes run after apply, which updates the in-memory preferences at
                    // once, so they read the Premium values.
                    MainActivity.refreshPlanUi(activity)
                    Toast.makeText(activity, "Pembayaran Berhasil! Akun Anda kini Premium.", Toast.LENGTH_LONG).show()
                    MainActivity.getSidebar(activity)?.loadOptions()
                    activity.refreshContent()
                } else {
                    if (showFeedback) Toast.makeText(activity, "Pembayaran belum masuk.", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (_: Exception) {
            if (showFeedback) Toast.makeText(activity, "Error cek status", Toast.LENGTH_SHORT).show()
        }
    }
}

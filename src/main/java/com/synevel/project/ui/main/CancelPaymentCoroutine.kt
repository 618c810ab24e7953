/*
 * Asks the server to cancel one transaction, then closes the given dialog.
 */
package com.synevel.project.ui.main

import android.app.Dialog
import android.widget.Toast
import com.synevel.project.data.model.CancelPaymentRequest
import com.synevel.project.network.ApiClient
import kotlinx.coroutines.CoroutineScope

// Membatalkan transaksi; dialog selalu ditutup, berhasil atau tidak
class CancelPaymentCoroutine(private val transactionId: String, private val activity: MainActivity, private val dialog: Dialog) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val request = CancelPaymentRequest(transactionId)
            // The response is not inspected, so the toast shows whenever this call returns without
            // throwing.
            ApiClient.instance.cancelPayment(request)
            // The toast has its own catch so that a toast error stays separate from a request
            // error.
            try { Toast.makeText(activity, "Transaksi dibatalkan", Toast.LENGTH_SHORT).show() } catch (_: Exception) {}
        } catch (_: Exception) { }
        // This sits outside the try, so the dialog closes after success, a thrown request or a
        // failed toast.
        dialog.dismiss()
    }
}

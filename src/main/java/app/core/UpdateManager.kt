/*
 * Asks the update API for the latest build and compares its version code with the installed one to
 * decide whether an update is offered, and whether it is mandatory. The result goes back on the
 * main thread to the caller, which can then open the update dialog. That dialog leads to a
 * progress dialog, which downloads the APK into the app's external downloads directory under the
 * fixed name update.apk. The download is kept only if its package name matches the app's own, and
 * is then handed to the system installer. Declining, or a failed download when the update is
 * optional, ends in the caller's onDismiss.
 */
package app.core

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import com.synevel.project.R
import com.synevel.project.data.model.AppUpdateResponse
import com.synevel.project.network.ApiClient

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UpdateManager {

    /**
     * onResult is called once, on the main thread, in every outcome. Every error or empty result
     * is reported as (null, false), so callers cannot tell a failure apart from "no update".
     */
    fun launchUpdateCheck(
        context: Context,
        scope: CoroutineScope,
        onResult: (AppUpdateResponse?, Boolean) -> Unit
    ) {
        scope.launch {
            try {
                // Sends the current time as v, so each request carries a distinct value.
                val response = ApiClient.instance.getAppUpdate(v = System.currentTimeMillis())
                if (response.isSuccessful) {
                    val updateData = response.body()
                    if (updateData != null) {
                        // A missing or non-numeric server code becomes 0, so that response can
                        // only trigger an update through the force rules.
                        val serverVersionCode = updateData.versionCode?.toIntOrNull() ?: 0
                        
                        // If the lookup fails, packageInfo is null and the local code and name
                        // fall back to 0 and an empty string.
                        val packageInfo = try {
                            context.packageManager.getPackageInfo(context.packageName, 0)
                        } catch (e: Exception) { null }
                        
                        val localVersionCode = packageInfo?.let {
                            // From API 28 the long version code is read. Older releases only have
                            // the deprecated int field.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                it.longVersionCode.toInt()
                            } else {
                                @Suppress("DEPRECATION")
                                it.versionCode
                            }
                        } ?: 0

                        val localVersionName = packageInfo?.versionName ?: ""
                        val serverVersionName = updateData.versionName ?: ""

                        Log.d("UpdateManager", "Check Update: Server=$serverVersionCode ($serverVersionName), Local=$localVersionCode ($localVersionName)")

                        // An absent minVersionCode or blockUnknown counts as 0, which turns off
                        // the matching force rule.
                        val minRequiredVersion = updateData.minVersionCode ?: 0
                        val isBlocked = updateData.blockUnknown ?: 0
                        
                        // Mandatory if local version is lower than required minimum
                        val isForce = localVersionCode < minRequiredVersion && minRequiredVersion > 0
                        
                        // Also mandatory when blockUnknown is set and the local code differs from the server's
                        val shouldForce = isForce || (isBlocked == 1 && localVersionCode != serverVersionCode)
                        
                        // Example: server 10, local 8 gives an optional update. With server 8,
                        // local 10 and blockUnknown 1, the result is forced even though the server
                        // build is older. With local 5 and minimum 7, it is forced whatever the
                        // server code is.
                        if (serverVersionCode > localVersionCode || shouldForce) {
                            withContext(Dispatchers.Main) {
                                onResult(updateData, shouldForce)
                            }
                        } else {
                            withContext(Dispatchers.Main) {
                                onResult(null, false)
                            }
                        }
                    } else {
                        withContext(Dispatchers.Main) { onResult(null, false) }
                    }
                } else {
                    // A non-2xx response logs the error body and reports no update.
                    Log.e("UpdateManager", "Failed to check update: ${response.errorBody()?.string()}")
                    withContext(Dispatchers.Main) { onResult(null, false) }
                }
            } catch (e: Exception) {
                // Network and parsing exceptions are logged and reported as no update, not passed
                // on to the caller.
                Log.e("UpdateManager", "Error checking update: ${e.message}")
                withContext(Dispatchers.Main) { onResult(null, false) }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only the buttons close it. In forced mode the Later
     * button is hidden, which leaves Update as the only way out.
     */
    fun showUpdateDialog(context: Context, updateData: AppUpdateResponse, isForce: Boolean, onDismiss: () -> Unit) {
        val dialog = Dialog(context, R.style.CustomDialogStyle)
        dialog.setContentView(R.layout.dialog_app_update)
        dialog.setCancelable(false)

        val tvVersion = dialog.findViewById<TextView>(R.id.tvVersion)
        val tvChangelog = dialog.findViewById<TextView>(R.id.tvChangelog)
        val tvWarning = dialog.findViewById<TextView>(R.id.tvWarning)
        val tvUpdateDesc = dialog.findViewById<TextView>(R.id.tvUpdateDesc)
        val btnLater = dialog.findViewById<Button>(R.id.btnLater)
        val btnUpdate = dialog.findViewById<Button>(R.id.btnUpdate)

        tvVersion.text = "v${updateData.versionName}"
        // Each changelog entry gets its own line. A null list shows a fixed default message.
        tvChangelog.text = updateData.changelog?.joinToString("\n") ?: "Pembaruan sistem dan perbaikan bug."

        if (isForce) {
            tvWarning.visibility = View.VISIBLE
            tvUpdateDesc.text = "Versi aplikasi Anda sudah tidak didukung. Anda DIWAJIBKAN untuk memperbarui aplikasi ke versi terbaru agar dapat melanjutkan menggunakan layanan."
            btnLater.visibility = View.GONE
        } else {
            tvWarning.visibility = View.GONE
            tvUpdateDesc.text = "Versi terbaru telah tersedia. Silakan lakukan pembaruan untuk menikmati fitur-fitur terbaru."
            btnLater.visibility = View.VISIBLE
            btnLater.setOnClickListener {
                dialog.dismiss()
                onDismiss()
            }
        }

        btnUpdate.setOnClickListener {
            val downloadUrl = updateData.downloadUrl
            if (!downloadUrl.isNullOrEmpty()) {
                dialog.dismiss()
                showDownloadDialog(context, downloadUrl, isForce, onDismiss)
            } else {
                Toast.makeText(context, "Link unduhan belum tersedia.", Toast.LENGTH_SHORT).show()
                // A forced update with no URL closes the activity's task. If the context is not an
                // Activity, it falls back to dismissing and calling onDismiss.
                if (isForce && context is Activity) {
                    context.finishAffinity()
                } else {
                    dialog.dismiss()
                    onDismiss()
                }
            }
        }

        dialog.show()
        // Focus goes to Update so keyboard or D-pad input starts there.
        btnUpdate.requestFocus()
    }

    /**
     * Shows a non-cancellable progress dialog and streams the file from url on a background
     * coroutine. Success leads to installApk. Failure takes the same forced and optional exits as
     * the update dialog.
     */
    private fun showDownloadDialog(context: Context, url: String, isForce: Boolean, onDismiss: () -> Unit) {
        val dialog = Dialog(context, R.style.CustomDialogStyle)
        dialog.setContentView(R.layout.dialog_download_progress)
        dialog.setCancelable(false)

        val progressBar = dialog.findViewById<ProgressBar>(R.id.downloadProgress)
        val tvProgress = dialog.findViewById<TextView>(R.id.tvProgress)
        val tvStatus = dialog.findViewById<TextView>(R.id.tvDownloadStatus)
        val tvFileDetail = dialog.findViewById<TextView>(R.id.tvFileDetail)

        dialog.show()

        // This scope is created here and is not tied to the caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val urlConnection = URL(url).openConnection()
                urlConnection.connect()
                // contentLength is -1 when the server sends no length. In that case the progress
                // views are never updated, but the download still runs.
                val fileLength = urlConnection.contentLength
                val input = BufferedInputStream(urlConnection.getInputStream())
                
                val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                if (downloadDir != null && !downloadDir.exists()) downloadDir.mkdirs()
                
                val file = File(downloadDir, "update.apk")
                // Any earlier update.apk is removed first, so the fixed name is reused on every
                // download.
                if (file.exists()) file.delete()
                val output = FileOutputStream(file)

                val data = ByteArray(1024)
                var total = 0L
                var count: Int
                // Reads in 1024-byte chunks until read returns -1 at end of stream.
                while (input.read(data).also { count = it } != -1) {
                    total += count
                    if (fileLength > 0) {
                        // Example: 524288 of 2097152 bytes gives 25%, and the detail line shows
                        // 0.50 MB / 2.00 MB (1048576 bytes per MB).
                        val percent = (total * 100 / fileLength).toInt()
                        val mbTotal = fileLength / 1048576.0
                        val mbCurrent = total / 1048576.0
                        
                        // The views are updated on the main thread after each chunk, before that
                        // chunk is written.
                        withContext(Dispatchers.Main) {
                            progressBar.progress = percent
                            tvProgress.text = "$percent%"
                            tvStatus.text = "Mengunduh..."
                            tvFileDetail.text = "Mengunduh file: ${"%.2f".format(mbCurrent)} MB / ${"%.2f".format(mbTotal)} MB"
                        }
                    }
                    output.write(data, 0, count)
                }

                output.flush()
                output.close()
                input.close()

                // If the archive cannot be parsed (null info), or its package name is not this
                // app's, the file is deleted. The exception thrown then goes to the failure branch
                // below.
                @Suppress("DEPRECATION")
                val archiveInfo = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
                if (archiveInfo?.packageName != context.packageName) {
                    file.delete()
                    throw IOException("Berkas pembaruan tidak valid.")
                }

                // The progress dialog is closed before the installer is launched.
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    installApk(context, file)
                }

            } catch (e: Exception) {
                // Shows the exception message in a toast. A forced update then closes the task,
                // and an optional one hands control back through onDismiss.
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                    Toast.makeText(context, "Gagal mengunduh: ${e.message}", Toast.LENGTH_LONG).show()
                    if (isForce && context is Activity) {
                        context.finishAffinity()
                    } else {
                        onDismiss()
                    }
                }
            }
        }
    }

    /**
     * FileProvider shares the file through a content URI under the authority
     * packageName.fileprovider. That provider must be declared and must cover this directory, or
     * getUriForFile throws.
     */
    private fun installApk(context: Context, file: File) {
        try {
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // NEW_TASK lets startActivity work even when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            // Installer errors only show a toast. onDismiss is not called here.
            Toast.makeText(context, "Gagal menginstall: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}

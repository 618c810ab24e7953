/*
 * Decides whether the device may run the app by checking three things in a fixed order: root
 * signs, a changed package name or a debuggable build, and then a VPN network. checkSecurity
 * returns the first match as a status with a short reason string, or SAFE with an empty reason. A
 * blocked result always wins over the VPN warning, so a rooted device on a VPN reports root.
 */
package app.core

import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import java.io.File

/**
 * The start's security check: root traces, a tampered install and an active VPN.
 */
object SecurityChecker {

    enum class Status { SAFE, VPN_WARNING, BLOCKED }

    private const val PACKAGE_NAME = "com.synevel.project"

    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
        "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/system/app/Superuser.apk", "/system/app/SuperSU.apk", "/system/xbin/daemonsu"
    )

    private val rootPackages = listOf(
        "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.noshufou.android.su", "com.koushikdutta.superuser"
    )

    fun isRooted(context: Context): Boolean {
        // Build.TAGS can be null; a system build signed with test keys counts as rooted.
        if (Build.TAGS?.contains("test-keys") == true) return true
        // Only the existence of each fixed path is checked, whether it is a su binary or a
        // superuser APK.
        if (suPaths.any { File(it).exists() }) return true
        // Any of the listed root-manager packages being installed counts as rooted.
        return rootPackages.any { isInstalled(context, it) }
    }

    /** A repackaged or debuggable build of the app. */
    fun isTampered(context: Context): Boolean =
        context.packageName != PACKAGE_NAME ||
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    fun isVpnActive(context: Context): Boolean {
        // When no ConnectivityManager service is available, no VPN is reported.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        // True when any network has a VPN transport, not only the active one.
        return cm.allNetworks.any { cm.getNetworkCapabilities(it)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true }
    }

    /** The status with the reason the backend is told when a device is blocked. */
    fun checkSecurity(context: Context): Pair<Status, String> = when {
        // The when stops at its first true branch, so root is reported before tampering, and both
        // before the VPN.
        isRooted(context) -> Status.BLOCKED to "root"
        isTampered(context) -> Status.BLOCKED to "tampered"
        isVpnActive(context) -> Status.VPN_WARNING to "vpn"
        else -> Status.SAFE to ""
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * maps to false.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: Exception) {
        false
    }
}

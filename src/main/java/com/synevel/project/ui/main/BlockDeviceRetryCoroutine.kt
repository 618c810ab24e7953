/*
 * Makes the same blockDevice request as a suspend lambda, printing and dropping any exception.
 */
package com.synevel.project.ui.main

import com.synevel.project.network.ApiClient
import kotlinx.coroutines.CoroutineScope

class BlockDeviceRetryCoroutine(private val deviceId: String, private val deviceType: String, private val deviceInfo: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Each invoke sends exactly one request, so any repeat depends on the caller invoking
            // again.
            ApiClient.instance.blockDevice(deviceId, deviceType, deviceInfo)
        } catch (e: Exception) { e.printStackTrace() }
    }
}

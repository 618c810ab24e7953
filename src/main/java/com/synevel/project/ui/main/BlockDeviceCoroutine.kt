package com.synevel.project.ui.main

import com.synevel.project.network.ApiClient
import kotlinx.coroutines.CoroutineScope as ao

class BlockDeviceCoroutine(private val deviceId: String, private val deviceType: String, private val deviceInfo: String) : suspend (ao) -> Unit {
    override suspend fun invoke(scope: ao) {
        try { ApiClient.instance.blockDevice(deviceId, deviceType, deviceInfo) } catch (e: Exception) { e.printStackTrace() }
    }
}

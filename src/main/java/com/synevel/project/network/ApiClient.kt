/*
 * Builds the backend's Retrofit service from the shared OkHttp client and the base URL, with Gson
 * handling JSON bodies. instance keeps one service for the whole app.
 */
package com.synevel.project.network

import app.core.FlowConversionKt
import app.core.HttpClientHolder
import com.synevel.project.utils.NativeHelper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    /**
     * The ApiService that createApiService builds, made once on first use.
     */
    val instance: ApiService by FlowConversionKt.synchronizedLazy(::createApiService)

    /**
     * Each call builds a new Retrofit and service. Retrofit.Builder.baseUrl throws
     * IllegalArgumentException unless the URL's path ends in '/'.
     */
    @JvmStatic
    fun createApiService(): ApiService {
        val client: OkHttpClient = HttpClientHolder.INSTANCE.getClient()
        // Gson turns request bodies into JSON and parses response bodies into the typed models.
        return Retrofit.Builder().baseUrl(NativeHelper.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).client(client).build().create(ApiService::class.java)
    }
}

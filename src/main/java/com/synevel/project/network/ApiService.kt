/*
 * Declares the backend's calls as suspend Retrofit functions. Each returns Response, so an HTTP
 * error status comes back as a value instead of an exception, and only network or conversion
 * failures throw. POST calls send a Gson-serialized body, while GET calls carry their arguments as
 * query parameters.
 */
package com.synevel.project.network

import com.synevel.project.data.model.AppUpdateResponse
import com.synevel.project.data.model.CancelPaymentRequest
import com.synevel.project.data.model.CancelPaymentResponse
import com.synevel.project.data.model.CheckPaymentRequest
import com.synevel.project.data.model.CheckPaymentResponse
import com.synevel.project.data.model.CreatePaymentRequest
import com.synevel.project.data.model.CreatePaymentResponse
import com.synevel.project.data.model.DeviceRequest
import com.synevel.project.data.model.DeviceResponse
import com.synevel.project.data.model.DeviceStatusResponse
import com.synevel.project.data.model.ExpiredRequest
import com.synevel.project.data.model.ExpiredResponse
import com.synevel.project.data.model.LoginRequest
import com.synevel.project.data.model.LoginResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The backend's calls. Every route is api/core.php, so CryptoInterceptor sends each one as an
 * encrypted POST; the action and any plain arguments stay in the query.
 */
interface ApiService {

    /**
     * The DeviceResponse carries the device's playlist entries.
     */
    @POST("api/core.php?action=register_device")
    suspend fun registerDevice(@Body request: DeviceRequest): Response<DeviceResponse>

    @GET("api/core.php?action=device_status")
    suspend fun checkDeviceStatus(@Query("device_id") deviceId: String): Response<DeviceStatusResponse>

    /**
     * Carries SecurityChecker's reason and the device name; the raw body is returned unparsed.
     */
    @GET("api/core.php?action=block_device")
    suspend fun blockDevice(
        @Query("device_id") deviceId: String,
        @Query("reason") reason: String,
        @Query("device_name") deviceName: String
    ): Response<ResponseBody>

    @POST("api/core.php?action=validate_login")
    suspend fun validateLogin(@Body request: LoginRequest): Response<LoginResponse>

    @POST("api/core.php?action=check_expired")
    suspend fun checkExpiredAccount(@Body request: ExpiredRequest): Response<ExpiredResponse>

    /**
     * MainActivity passes the month count chosen by the user, which is 1, 3, 6 or 12.
     */
    @POST("api/core.php?action=create_payment")
    suspend fun createPayment(@Body request: CreatePaymentRequest): Response<CreatePaymentResponse>

    @POST("api/core.php?action=check_payment")
    suspend fun checkPayment(@Body request: CheckPaymentRequest): Response<CheckPaymentResponse>

    @POST("api/core.php?action=cancel_payment")
    suspend fun cancelPayment(@Body request: CancelPaymentRequest): Response<CancelPaymentResponse>

    /**
     * The Long is written in decimal as the query parameter v.
     */
    @GET("api/core.php?action=app_update")
    suspend fun getAppUpdate(@Query("v") v: Long): Response<AppUpdateResponse>
}

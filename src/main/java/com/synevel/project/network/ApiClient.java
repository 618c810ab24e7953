package com.synevel.project.network;

import com.synevel.project.utils.NativeHelper;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import app.core.FlowConversionKt;
import app.core.HttpClientHolder;
import app.core.LazyValue;

public final class ApiClient {

    public static final ApiClient INSTANCE = new ApiClient();
    /**
     * getInstance() casts this delegate's value to ApiService.
     */
    private static final LazyValue instance$delegate = FlowConversionKt.asSharedFlow(ApiClient::createApiService);

    public final ApiService getInstance() {
        return (ApiService) instance$delegate.getValue();
    }

    private ApiClient() {
    }

    /**
     * Each call builds a new Retrofit and service. Retrofit.Builder.baseUrl throws
     * IllegalArgumentException unless the URL's path ends in '/'.
     */
    public static final ApiService createApiService() {
        OkHttpClient build = HttpClientHolder.INSTANCE.getClient();
        return (ApiService) new Retrofit.Builder().baseUrl(NativeHelper.Companion.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).client(build).build().create(ApiService.class);
    }
}

/*
 * Holds the single OkHttpClient the whole process uses, built once when the class loads.
 */
package app.core;

import com.synevel.project.network.CryptoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttpClient the app shares: Retrofit, Glide and the plain requests all go through
 * CryptoInterceptor.
 */
public final class HttpClientHolder {

    public static final HttpClientHolder INSTANCE = new HttpClientHolder();

    /**
     * Connections time out after 15 s and reads after 30 s; every getClient call returns this same
     * instance.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new CryptoInterceptor())
            .build();

    private HttpClientHolder() {
    }

    public OkHttpClient getClient() {
        return client;
    }
}

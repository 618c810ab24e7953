package com.synevel.project;

import android.content.Context;

import com.bumptech.glide.a;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import app.core.ComponentRegistry;
import app.core.GlideModuleBase;
import app.core.HttpClientHolder;
import app.core.ie0;

public final class SanTvGlideModule extends GlideModuleBase {

    @Override
    public void registerComponents(Context context, a builder, ComponentRegistry registry) {
        super.registerComponents(context, builder, registry);
        Class<ie0> cls = ie0.class;
        Class<InputStream> doubleInputStream = InputStream.class;
        OkHttpClient build = HttpClientHolder.INSTANCE.getClient();
        // Swaps the loader registered for ie0 to InputStream. Glide fetches for that model then go
        // through the shared OkHttpClient from HttpClientHolder.
        registry.replace(cls, doubleInputStream, new OkHttpUrlLoader.Factory(build));
    }
}

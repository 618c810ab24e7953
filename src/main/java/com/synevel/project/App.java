/*
 * Sets up app-wide state when the process starts: it installs a default cookie manager that only
 * accepts cookies from the server that sent them, stores the running App in a static field, and
 * records the installed version code. Companion reads those statics and exposes the version code,
 * device id, device name and a stored server token to other classes. getApp, and anything built on
 * it, returns null until onCreate has set instance.
 */
package com.synevel.project;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import app.core.PreferencesHelper;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class App extends Application {

    /**
     * Stays 1 until onCreate succeeds, and goes back to 1 if the package lookup fails.
     */
    public static int versionCode = 1;
    public static App instance;

    /**
     * Single shared Companion that CryptoInterceptor calls for device and token data.
     */
    public static final Companion companion = new Companion(null);

    public static final int getVersionCode() {
        return versionCode;
    }

    public static final App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CookieManager cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        CookieHandler.setDefault(cookieManager);
        instance = this;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On P and later the long code also holds versionCodeMajor in its upper 32 bits,
                // so the int cast keeps just the low 32 bits, which are the plain versionCode.
                versionCode = (int) packageInfo.getLongVersionCode();
            }
            else {
                versionCode = packageInfo.versionCode;
            }
        }
        catch (Exception e) {
            versionCode = 1;
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final int getVersionCode() {
            return App.getVersionCode();
        }

        public final String getDeviceId() {
            return PreferencesHelper.getDeviceId(getApp());
        }

        public final String getDeviceName() {
            return Build.MANUFACTURER + " " + Build.MODEL;
        }

        public final App getApp() {
            return App.getInstance();
        }

        public final String getServerDeviceToken() {
            SharedPreferences prefs = PreferencesHelper.getPreferences(getApp(), "SenTvPrefs");
            // The "" default and the null check give callers a non-null string, where empty means
            // no server token is stored.
            String token = prefs.getString("server_device_token", "");
            return token != null ? token : "";
        }
    }
}

/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * The app's named SharedPreferences and the device id shown and sent as Device-ID.
 */
public final class PreferencesHelper {

    private PreferencesHelper() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        // MODE_PRIVATE keeps the file to this app; within one process the same name returns the
        // same SharedPreferences object.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The device's ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // ANDROID_ID stays fixed for the device; since Android 8 it differs per app signing key
        // and user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

package app.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The app's named SharedPreferences and the device id shown and sent as Device-ID.
 */
public final class PreferencesHelper {

    private PreferencesHelper() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The device's ANDROID_ID; where the system gives none, an id made once and kept in SenTvPrefs.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.trim().isEmpty()) {
            return androidId;
        }
        SharedPreferences prefs = getPreferences(context, "SenTvPrefs");
        String saved = prefs.getString("device_id", null);
        if (saved == null) {
            saved = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("device_id", saved).apply();
        }
        return saved;
    }
}

/*
 * Reacts to the boot-completed broadcast by reading a stored boolean switch from the app's
 * settings preferences. When the switch is on, it opens SplashActivity in a new task. Any other
 * broadcast action is ignored, and launch failures are only logged.
 */
package com.synevel.project.ui.splash;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.core.PreferencesHelper;

/**
 * Starts the splash screen automatically after the device finishes booting,
 * but only when the boot preference is enabled in the app settings.
 */
public final class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        if (Intrinsics.areEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            SharedPreferences prefs = PreferencesHelper.getPreferences(context, "SenTvSettings");
            // The false default means a switch that was never saved leaves the app closed after
            // boot.
            if (prefs.getBoolean("pref_switch_boot", false)) {
                try {
                    Intent launchIntent = new Intent(context, SplashActivity.class);
                    // NEW_TASK is needed because the launch comes from a receiver context rather
                    // than an activity.
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(launchIntent);
                } catch (SecurityException e) {
                    Log.e("BootCompletedReceiver", "Android blocked the app launch after boot", e);
                } catch (ActivityNotFoundException e) {
                    Log.e("BootCompletedReceiver", "Could not launch the app after boot", e);
                }
            }
        }
    }
}

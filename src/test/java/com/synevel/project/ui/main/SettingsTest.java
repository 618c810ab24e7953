/*
 * Opens the settings dialog from MainActivity on a Premium device, turns on the boot and buffer
 * switches, picks the custom playlist type with an M3U URL, and saves. The assertions then read
 * SenTvSettings directly, so they fix the key names and stored values that other code reads;
 * BootCompletedReceiverTest reads pref_switch_boot from the same file.
 */
package com.synevel.project.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferencesHelper;

/** The settings button saves what the app reads (MainActivityTest shows the custom M3U URL as "Eksternal"). */
@RunWith(AppTestRunner.class)
public class SettingsTest extends BackendTest {


    @Test
    public void settingsAreSaved() {
        // The device is Premium on the backend and in prefs (saved_vip 2), so the main screen
        // opens without a login step.
        backend.putDevice(PreferencesHelper.getDeviceId(app), "Premium");
        app.getSharedPreferences("SenTvPrefs", 0).edit().putBoolean("is_logged_in", true).putInt("saved_vip", 2).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.settingsButton).performClick();
        // The views below are looked up in the latest dialog, not in the activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CompoundButton) dialog.findViewById(R.id.settings_boot)).setChecked(true);
        ((CompoundButton) dialog.findViewById(R.id.settings_buffer)).setChecked(true);
        ((RadioGroup) dialog.findViewById(R.id.settings_playlist_type)).check(R.id.settings_type_custom);
        ((EditText) dialog.findViewById(R.id.settings_m3u_url)).setText(backend.baseUrl() + "playlist/free.m3u");
        // The values are written only on save, and into SenTvSettings, a different file from the
        // SenTvPrefs that holds the login state.
        dialog.findViewById(R.id.settings_save).performClick();

        SharedPreferences settings = app.getSharedPreferences("SenTvSettings", 0);
        assertTrue(settings.getBoolean("pref_switch_boot", false));
        assertTrue(settings.getBoolean("pref_switch_buffer", false));
        assertEquals("custom", settings.getString("playlist_type", ""));
        assertEquals(backend.baseUrl() + "playlist/free.m3u", settings.getString("custom_m3u_url", ""));
    }
}

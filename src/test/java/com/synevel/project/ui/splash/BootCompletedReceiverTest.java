/*
 * Sends the boot-completed broadcast to the app and checks that SplashActivity is started only
 * when pref_switch_boot in SenTvSettings is true; SettingsTest shows the settings dialog writing
 * that key. Both cases run in one test, off first and then on.
 */
package com.synevel.project.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.synevel.project.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class BootCompletedReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the broadcast, so any started activity can be read right
        // after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bootOpensSplashOnlyWhenTheSettingIsOn() {
        app.getSharedPreferences("SenTvSettings", 0).edit().putBoolean("pref_switch_boot", false).commit();
        boot();
        // getNextStartedActivity takes intents off the queue, so a null here leaves it empty and
        // the second boot's intent is the next one read.
        assertNull(shadowOf(app).getNextStartedActivity());

        app.getSharedPreferences("SenTvSettings", 0).edit().putBoolean("pref_switch_boot", true).commit();
        boot();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}

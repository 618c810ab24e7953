/*
 * Runs SplashActivity against the backend that BackendTest provides and checks how start-up ends:
 * the status text left on screen, whether MainActivity opens, and what is written to SenTvPrefs,
 * SenTvSettings and the backend's device record. runSplash waits for the splash to finish and
 * asserts that the main screen is next, so it fits only the paths that go on. The rooted case
 * drives the activity itself, because nothing is started there.
 */
package com.synevel.project.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;
import com.synevel.project.Waits;
import com.synevel.project.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import app.core.PreferencesHelper;
import stubs.backend.BackendStub;

@RunWith(AppTestRunner.class)
public class SplashActivityTest extends BackendTest {

    /**
     * Reads SenTvPrefs through the app from BackendTest, the file where the splash stores login
     * and plan state.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("SenTvPrefs", 0);

    /** Runs the splash until it opens the next screen; returns its final status text. */
    private String runSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash finishes itself when its work is done, so finishing marks the point where the
        // start-up decision is made.
        Waits.until(splash::isFinishing);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The text is read after finishing, so it is the last status the splash set.
        return ((TextView) splash.findViewById(R.id.statusText)).getText().toString();
    }

    @Test
    public void startRegistersTheDeviceAndOpensTheMainScreen() {
        // No device is set up beforehand, so the splash registers it, and the backend's session
        // token must equal the token stored in prefs.
        assertEquals("Terhubung. Membuka aplikasi...", runSplash());
        String deviceId = PreferencesHelper.getDeviceId(app);
        String token = backend.device(deviceId).sessionToken;
        assertFalse(token.isEmpty());
        assertEquals(token, prefs.getString("server_device_token", ""));
        assertTrue(prefs.getBoolean("is_logged_in", false));
        assertEquals("Free", prefs.getString("saved_account_type", ""));
    }

    @Test
    public void premiumTurnedFreeClearsThePlaylistCaches() {
        backend.putDevice(PreferencesHelper.getDeviceId(app), "Free");
        // The stored state says Premium (saved_vip 2) with a premium playlist file while the
        // backend says Free, so the splash sees a downgrade.
        prefs.edit().putInt("saved_vip", 2).putString("active_playlist_file", "premium.m3u").commit();
        app.getSharedPreferences("SenTvSettings", 0).edit().putString("cached_premium_playlist", "[]").commit();

        runSplash();

        // The downgrade sets a popup flag, drops the premium playlist choice and its cache, and
        // stores saved_vip 1.
        assertTrue(prefs.getBoolean("pending_free_popup", false));
        assertFalse(prefs.contains("active_playlist_file"));
        assertFalse(app.getSharedPreferences("SenTvSettings", 0).contains("cached_premium_playlist"));
        assertEquals(1, prefs.getInt("saved_vip", -1));
    }

    @Test
    public void unreachableBackendStillOpensTheMainScreen() {
        backend.stop();
        backend = null;
        // With the server stopped, start-up still ends on the main screen, and the network error
        // text is left showing.
        assertEquals("Jaringan bermasalah / server eror!", runSplash());
    }

    @Test
    public void rootedDeviceIsReportedBlockedAndNotLetIn() {
        // The test-keys build tags make the splash treat the device as rooted.
        ShadowBuild.setTags("test-keys");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Waits.until(splash::isFinishing);

        assertEquals("Keamanan Terlanggar!", ((TextView) splash.findViewById(R.id.statusText)).getText().toString());
        // Nothing is started, and the backend now holds the device as Blocked with the reason
        // root, so the splash reported it before finishing.
        assertNull(shadowOf(app).getNextStartedActivity());
        BackendStub.Device device = backend.device(PreferencesHelper.getDeviceId(app));
        assertEquals("Blocked", device.type);
        assertEquals("root", device.blockedReason);
    }
}

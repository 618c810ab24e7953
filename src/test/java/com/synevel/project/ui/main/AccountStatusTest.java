/*
 * Each test seeds the stub with this device's account and writes the app's saved login state into
 * SharedPreferences. It then builds MainActivity and waits for the background refresh to show its
 * result in the top bar, a dialog or the stub's records. The preference file and key names here
 * must match the ones the app reads, or the seeded state has no effect.
 */
package com.synevel.project.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;
import com.synevel.project.Waits;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;

import app.core.PreferencesHelper;

/** Jobs 5, 6 and 10: the account status refresh, the activation guide, the device report and cache trimming. */
@RunWith(AppTestRunner.class)
public class AccountStatusTest extends BackendTest {

    private final SharedPreferences prefs = app.getSharedPreferences("SenTvPrefs", 0);
    /**
     * Read through the app's own helper, so the id seeded into the stub is the id the app sends.
     */
    private final String deviceId = PreferencesHelper.getDeviceId(app);
    private MainActivity activity;

    /** The backend holds the device as {@code type}; the app last saved tier {@code vip}. */
    private void loggedIn(String type, int vip) {
        backend.putDevice(deviceId, type);
        prefs.edit().putBoolean("is_logged_in", true).putInt("saved_vip", vip)
                .putString("saved_username", deviceId).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void planShowsInTheTopBarAndTheSplashPopupOnce() {
        prefs.edit().putBoolean("pending_premium_popup", true).commit();
        loggedIn("Premium", 2);
        // The popup is asserted right after setup, without a wait, so the pending flag is read and
        // removed while the activity starts. The plan text arrives later from the network refresh,
        // hence the wait.
        assertNotNull(Dialogs.showing("PAKET PREMIUM AKTIF"));
        assertFalse(prefs.contains("pending_premium_popup"));
        Waits.until(() -> text(R.id.plan_text).equals("Paket: Premium"));
        assertEquals("Aktif s/d " + backend.device(deviceId).expiredDate, text(R.id.plan_expiry_text));
    }

    @Test
    public void premiumTurnedFreeIsToldAndGetsThePremiumPlaylistBack() {
        app.getSharedPreferences("SenTvSettings", 0).edit().putString("custom_m3u_url", backend.baseUrl() + "playlist/free.m3u")
                .putString("playlist_type", "custom").commit();
        app.getSharedPreferences("last_watched_prefs", 0).edit().putString("title", "Sport HD").commit();
        prefs.edit().putString("active_playlist_file", "Eksternal").commit();
        // Saved tier 2 against a Free account on the stub is the downgrade case. The test expects
        // saved_vip lowered to 1, the custom playlist URL removed, the playlist type reset to
        // premium and the last-watched entry cleared.
        loggedIn("Free", 2);
        Waits.until(() -> Dialogs.showing("LANGGANAN BERAKHIR") != null);
        assertEquals("Paket: Free", text(R.id.plan_text));
        assertEquals(1, prefs.getInt("saved_vip", -1));
        SharedPreferences settings = app.getSharedPreferences("SenTvSettings", 0);
        assertFalse(settings.contains("custom_m3u_url"));
        assertEquals("premium", settings.getString("playlist_type", ""));
        assertFalse(app.getSharedPreferences("last_watched_prefs", 0).contains("title"));
    }

    @Test
    public void rootedDeviceIsReportedAndGetsTheBlockedDialogWithTheGuide() {
        // The test-keys build tags make the app's device check treat the device as rooted. The
        // stub is expected to record root as the block reason.
        ShadowBuild.setTags("test-keys");
        loggedIn("Free", 1);
        Waits.until(() -> Dialogs.showing("Panduan Dashin TV") != null);
        String shown = Dialogs.text(Dialogs.showing("Panduan Dashin TV").getWindow().getDecorView());
        assertTrue(shown.startsWith("AKUN DIBLOKIR\nPerangkat Anda telah diblokir oleh sistem."));
        assertTrue(shown.contains("Kode ID: " + deviceId));
        assertEquals("root", backend.device(deviceId).blockedReason);
        assertFalse(prefs.getBoolean("is_logged_in", true));
        assertEquals("Paket: Blocked", text(R.id.plan_text));
        assertEquals(View.GONE, activity.findViewById(R.id.premium_button).getVisibility());
    }

    @Test
    public void startReportsTheDeviceAndTrimsAnOversizedPlaylistCache() {
        SharedPreferences cache = app.getSharedPreferences("playlist_cache", 0);
        // 1,100,000 characters puts the cached playlist above the 1,000,000 length the final wait
        // checks, so the trim must cut it below that.
        cache.edit().putString("cached_playlist_json", "x".repeat(1_100_000)).commit();
        loggedIn("Free", 1);
        Waits.until(() -> !backend.infoReports().isEmpty());
        Map<String, Object> report = backend.infoReports().get(0);
        // The report must carry the device id both as the header value and as the username that
        // loggedIn saved.
        assertEquals(deviceId, report.get("device_id_header"));
        assertEquals(deviceId, report.get("username"));
        assertEquals("1.0", report.get("app_version"));
        Waits.until(() -> cache.getString("cached_playlist_json", "").length() < 1_000_000);
    }
}

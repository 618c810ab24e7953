/*
 * Each test runs MainActivity for a Premium device and reads the playlist RecyclerView and Spinner
 * through small helpers. It then drives selections and clicks and checks the PlaybackActivity
 * intent and its extras. One test stops the stub before the activity starts to cover the failure
 * path.
 */
package com.synevel.project.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;
import com.synevel.project.Waits;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferencesHelper;

@RunWith(AppTestRunner.class)
public class MainActivityTest extends BackendTest {

    private MainActivity activity;

    @Before
    public void premiumDevice() {
        backend.putDevice(PreferencesHelper.getDeviceId(app), "Premium");
        app.getSharedPreferences("SenTvPrefs", 0).edit().putBoolean("is_logged_in", true).putInt("saved_vip", 2).commit();
    }

    /**
     * Only rows currently attached to the RecyclerView are read, so a row laid out off screen
     * would be missing. Each row must itself be a TextView.
     */
    private List<String> listed() {
        RecyclerView list = activity.findViewById(R.id.playlist_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    private View row(String title) {
        RecyclerView list = activity.findViewById(R.id.playlist_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title + " not listed");
    }

    private String spinnerItems() {
        Spinner spinner = activity.findViewById(R.id.spinner_playlist);
        StringBuilder items = new StringBuilder();
        // The null check covers a spinner whose adapter is not yet set. Items are joined with a
        // comma and space to match the expected strings.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            items.append(i > 0 ? ", " : "").append(spinner.getAdapter().getItem(i));
        }
        return items.toString();
    }

    @Test
    public void playlistsCategoriesAndChannelsOpenPlayback() {
        // With a custom M3U URL saved, the spinner is expected to list the external entry first,
        // as the assertion below checks.
        app.getSharedPreferences("SenTvSettings", 0).edit()
                .putString("custom_m3u_url", backend.baseUrl() + "playlist/free.m3u").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> listed().contains("News One"));
        assertEquals("Eksternal, Premium Sport & Film, Free TV", spinnerItems());

        ((Spinner) activity.findViewById(R.id.spinner_playlist)).setSelection(1);
        // Selecting index 1 reloads the list from the second spinner entry. The exact-list
        // assertion checks that its content replaced the first playlist's.
        Waits.until(() -> listed().contains("Film Aksi"));
        assertEquals(List.of("Film Aksi", "Film Keluarga"), listed());

        ((Button) activity.findViewById(R.id.btn_action)).performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(categories);
        // Position and id 1 pick the second entry in the category dialog. The title then shows the
        // channel count, 2 for the two channels listed.
        categories.getListView().performItemClick(null, 1, 1);
        Waits.until(() -> listed().contains("Sport HD"));
        assertEquals(List.of("Sport HD", "Sport Two"), listed());
        assertEquals("2 Channel", ((TextView) activity.findViewById(R.id.text_category_title)).getText().toString());

        row("Sport HD").performClick();
        Intent playback = shadowOf(app).getNextStartedActivity();
        assertEquals("com.synevel.project.ui.playback.PlaybackActivity", playback.getComponent().getClassName());
        assertEquals("Sport HD", playback.getStringExtra("extra_title"));
        assertEquals("clearkey", playback.getStringExtra("extra_drm_type"));
        assertEquals("0123456789abcdef0123456789abcdef:fedcba9876543210fedcba9876543210", playback.getStringExtra("extra_drm_license_url"));
        assertEquals("sport.hd", playback.getStringExtra("extra_epg_id"));
        assertEquals("Premium Sport & Film", playback.getStringExtra("extra_playlist_name"));
        // extra_headers is a serialized HashMap that also carries the entry's #KODIPROP lines as
        // keys, here the manifest type.
        assertEquals("mpd", ((HashMap<?, ?>) playback.getSerializableExtra("extra_headers")).get("#KODIPROP:manifest_type"));
    }

    @Test
    public void failedPlaylistRequestLeavesThePlaceholder() {
        // Stopping and nulling the stub makes the playlist request fail and keeps the inherited
        // teardown from stopping it a second time.
        backend.stop();
        backend = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // When no playlist loads, the placeholder is the only spinner entry and the channel list
        // stays empty.
        Waits.until(() -> spinnerItems().equals("Pilih Playlist"));
        assertEquals(0, listed().size());
    }

    @Test
    public void lastWatchedChannelIsOfferedAgain() {
        // The saved headers are a JSON object string, and the test expects them turned into the
        // HashMap extra with Origin kept.
        app.getSharedPreferences("last_watched_prefs", 0).edit().putString("title", "Film Keluarga")
                .putString("streamUrl", backend.baseUrl() + "stream/film/index.m3u8")
                .putString("headers", "{\"Origin\":\"" + backend.baseUrl() + "\"}").commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button lastWatched = activity.findViewById(R.id.last_watched_button);
        // This is checked without a wait, so the button's visibility is set from the saved entry
        // during setup, not after a network call.
        assertEquals(View.VISIBLE, lastWatched.getVisibility());

        lastWatched.performClick();
        Intent playback = shadowOf(app).getNextStartedActivity();
        assertEquals(backend.baseUrl() + "stream/film/index.m3u8", playback.getStringExtra("extra_stream_url"));
        assertEquals(backend.baseUrl(), ((HashMap<?, ?>) playback.getSerializableExtra("extra_headers")).get("Origin"));
    }
}

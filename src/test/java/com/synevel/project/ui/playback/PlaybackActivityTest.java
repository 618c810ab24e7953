/*
 * Starts PlaybackActivity directly with the intent extras the main screen sends, then checks what
 * reaches the ExoPlayer, the HUD and the stored preferences. channel builds those extras. fragment
 * idles the main looper and returns the PlaybackVideoFragment held in the activity's content view.
 * playing reads the current media item's local configuration from that fragment's player. Tests
 * that need streams served or a registered device start their own BackendStub and stop it in
 * finally; the others only build URLs from the backend.url system property. The preference files
 * SenTvPrefs, last_watched_prefs and playlist_cache carry state between the app and the
 * assertions.
 */
package com.synevel.project.ui.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import com.sun.net.httpserver.Headers;
import com.synevel.project.AppTestRunner;
import com.synevel.project.Waits;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.core.LocalMediaDrmCallback;
import app.core.ChannelListDialog;
import app.core.ClearKeyHelper;
import app.core.OptionPickerDialog;
import app.core.PlaybackVideoFragment;
import app.core.PreferencesHelper;
import app.core.R;
import stubs.backend.BackendStub;

@RunWith(AppTestRunner.class)
public class PlaybackActivityTest {

    /**
     * The Robolectric application, used to read and seed the same SharedPreferences files the
     * activity uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /** Where the backend stand-in serves its channels (BackendStub.start listens there). */
    private static final String STAND_IN = System.getProperty("backend.url");

    /** The extras MainActivity.startPlayback puts. */
    static Intent channel(String title, String url, String drmType, String license, String epgId, Map<String, String> headers) {
        // The headers are copied into a HashMap so the Serializable overload of putExtra applies,
        // and a null map stays null. Every channel gets the same playlist name and a logo under
        // the backend URL.
        return new Intent(RuntimeEnvironment.getApplication(), PlaybackActivity.class)
                .putExtra("extra_title", title).putExtra("extra_stream_url", url)
                .putExtra("extra_drm_type", drmType).putExtra("extra_drm_license_url", license)
                .putExtra("extra_epg_id", epgId).putExtra("extra_playlist_name", "Free TV")
                .putExtra("extra_headers", headers == null ? null : new HashMap<>(headers))
                .putExtra("extra_logo", STAND_IN + "img/bg_app.png");
    }

    public static PlaybackVideoFragment fragment(PlaybackActivity activity) {
        // Idling the main looper first lets pending fragment transactions run, so the fragment is
        // attached before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (PlaybackVideoFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static MediaItem.LocalConfiguration playing(PlaybackActivity activity) {
        // The player must already have a current media item, otherwise this call chain throws.
        return fragment(activity).getPlayerManager().player.getCurrentMediaItem().localConfiguration;
    }

    @Test
    public void hlsChannelPlaysWithItsHeadersAndIsSavedAsLastWatched() throws Exception {
        // This test starts its own server so the playlist and its segment are really served and
        // the request headers can be read back.
        BackendStub backend = BackendStub.start();
        try {
            String url = backend.baseUrl() + "stream/news1/index.m3u8";
            // The #KODIPROP entry travels with the HTTP headers; the loop below checks that it is
            // used as a hint and never sent to the server.
            Map<String, String> headers = Map.of("User-Agent", "DashinTV/1.0", "Referer", backend.baseUrl(),
                    "#KODIPROP:manifest_type", "hls");
            PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                    channel("News One", url, null, null, "news.one", headers)).setup().get();

            // The stand-in serves the playlist and its segment, asked for with the channel's headers; the player finds the video.
            ExoPlayer player = fragment(activity).getPlayerManager().player;
            // Loading the served segment is asynchronous; the video track appears only after the
            // player has fetched and parsed it.
            Waits.until(() -> player.getCurrentTracks().containsType(C.TRACK_TYPE_VIDEO));
            assertEquals("video/avc", player.getCurrentTracks().getGroups().get(0).getTrackFormat(0).sampleMimeType);
            // Both the playlist request and the segment request must carry the channel's headers,
            // so headers applied only to the first request would fail here.
            for (String path : List.of("stream/news1/index.m3u8", "stream/news1/black.ts")) {
                Headers received = backend.streamRequests().get(path);
                assertEquals("DashinTV/1.0", received.getFirst("User-Agent"));
                assertEquals(backend.baseUrl(), received.getFirst("Referer"));
                assertFalse(received.containsKey("#KODIPROP:manifest_type"));
            }
            // The manifest_type hls hint turns into the HLS MIME type on the media item.
            assertEquals("application/x-mpegURL", playing(activity).mimeType);
            assertEquals("News One", ((TextView) activity.findViewById(R.id.hud_title)).getText().toString());

            // Starting playback records the channel as last watched, and its headers are stored
            // together as one string.
            android.content.SharedPreferences last = app.getSharedPreferences("last_watched_prefs", 0);
            assertEquals("News One", last.getString("title", null));
            assertEquals(url, last.getString("streamUrl", null));
            assertTrue(last.getString("headers", "").contains(backend.baseUrl()));

            // The remote's select shows the controls, Back hides them again.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
            // Control visibility changes after the key is handled, so both steps poll instead of
            // asserting right after the dispatch.
            Waits.until(() -> fragment(activity).isControlsVisible());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            Waits.until(() -> !fragment(activity).isControlsVisible());
        } finally {
            // Stopping in finally frees the server even when an assertion fails.
            backend.stop();
        }
    }

    @Test
    public void favouriteIconClickTogglesTheChannelInFavourites() {
        android.content.SharedPreferences prefs = app.getSharedPreferences("SenTvPrefs", 0);
        // commit writes the set before the activity reads it; News One starts out as a favourite.
        prefs.edit().putStringSet("favorite_channels", java.util.Set.of("News One", "Sport HD")).commit();
        Intent intent = channel("News One", STAND_IN + "stream/news1/index.m3u8", null, null, "news.one", null);
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        fragment(activity);
        android.widget.ImageView icon = activity.findViewById(R.id.channel_favorite);
        assertEquals(android.view.View.VISIBLE, icon.getVisibility());
        // The icon's tag holds the favourite state as a Boolean, and its tint shows that state.
        assertEquals(true, icon.getTag());
        int favouriteTint = icon.getImageTintList().getDefaultColor();

        icon.performClick();
        // One click removes only the playing channel and leaves the other favourites in the set.
        assertEquals(java.util.Set.of("Sport HD"), prefs.getStringSet("favorite_channels", null));
        assertEquals(false, icon.getTag());
        assertNotEquals(favouriteTint, icon.getImageTintList().getDefaultColor());

        // reopened, the channel is no favourite, and its icon marks it again
        activity = Robolectric.buildActivity(PlaybackActivity.class, intent).setup().get();
        fragment(activity);
        android.widget.ImageView reopened = activity.findViewById(R.id.channel_favorite);
        // The tag may be set after setup, so the test waits for it to read FALSE.
        Waits.until(() -> Boolean.FALSE.equals(reopened.getTag()));
        assertEquals(android.view.View.VISIBLE, reopened.getVisibility());
        reopened.performClick();
        assertEquals(java.util.Set.of("Sport HD", "News One"), prefs.getStringSet("favorite_channels", null));
    }

    @Test
    public void telegramLinkIsHandedOffWithoutPlaying() {
        // The file is cleared first, so the null title at the end proves that this link was never
        // saved as last watched.
        app.getSharedPreferences("last_watched_prefs", 0).edit().clear().commit();
        PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class,
                channel("Info", "https://t.me/dashintv", null, null, null, null)).setup().get();
        // The link goes to the system as an ACTION_VIEW intent with the same URL, and the activity
        // finishes instead of playing it.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://t.me/dashintv", view.getDataString());
        assertTrue(activity.isFinishing());
        assertNull(app.getSharedPreferences("last_watched_prefs", 0).getString("title", null));
    }

    @Test
    public void inlineClearKeyAndWidevineLicenseReachThePlayer() throws Exception {
        Map<String, String> mpd = Map.of("#KODIPROP:manifest_type", "mpd", "Referer", STAND_IN);
        // The inline ClearKey license is a key id and a key joined by a colon, each written as 32
        // hex digits; the test mixes upper and lower case.
        String keys = "0123456789ABCDEF0123456789abcdef:fedcba9876543210fedcba9876543210";
        PlaybackActivity clearKey = Robolectric.buildActivity(PlaybackActivity.class, channel("Sport HD",
                STAND_IN + "stream/sport/manifest.mpd", "clearkey", keys, "sport.hd", mpd)).setup().get();
        MediaItem.LocalConfiguration item = playing(clearKey);
        assertEquals("application/dash+xml", item.mimeType);
        assertEquals(C.CLEARKEY_UUID, item.drmConfiguration.scheme);
        // ClearKey has no license URL, because the keys are answered locally.
        assertNull(item.drmConfiguration.licenseUri);
        // The keys the license callback answers with: base64url of the hex key id and key.
        Field callback = Class.forName("androidx.media3.exoplayer.drm.DefaultDrmSessionManager").getDeclaredField("callback");
        callback.setAccessible(true);
        LocalMediaDrmCallback license = (LocalMediaDrmCallback) callback.get(ClearKeyHelper.INSTANCE.parseKeyResponse(keys).getFirst());
        // The response is a JSON Web Key set as used by ClearKey: one oct key with k and kid, and
        // type temporary.
        assertEquals("{\"keys\":[{\"kty\":\"oct\",\"k\":\"_ty6mHZUMhD-3LqYdlQyEA\",\"kid\":\"ASNFZ4mrze8BI0VniavN7w\"}],\"type\":\"temporary\"}",
                new String(license.keyResponse, StandardCharsets.UTF_8));

        PlaybackActivity widevine = Robolectric.buildActivity(PlaybackActivity.class, channel("Sport Two",
                STAND_IN + "stream/sport2/manifest.mpd", "com.widevine.alpha",
                STAND_IN + "license/widevine?channel=sport2", "sport.two", mpd)).setup().get();
        item = playing(widevine);
        assertEquals(C.WIDEVINE_UUID, item.drmConfiguration.scheme);
        // A Widevine channel keeps the license URL from the intent and sends the channel's headers
        // with license requests, without the #KODIPROP hint.
        assertEquals(STAND_IN + "license/widevine?channel=sport2", item.drmConfiguration.licenseUri.toString());
        assertEquals(Map.of("Referer", STAND_IN), item.drmConfiguration.licenseRequestHeaders);
    }

    @Test
    public void epgInTheHudScheduleAndChannelListZap() {
        // The backend must be running with this device registered as Free before the activity
        // starts.
        BackendStub backend = BackendStub.start();
        try {
            backend.putDevice(PreferencesHelper.getDeviceId(app), "Free");
            // The cached playlist gives the channel list its data: two channels in the Nasional
            // group and one in Berita, and only TVRI Nasional has an epgId.
            app.getSharedPreferences("playlist_cache", 0).edit().putString("cached_playlist_json", "["
                    + "{\"title\":\"TVRI Nasional\",\"group\":\"Nasional\",\"logo\":\"\",\"streamUrl\":\"" + STAND_IN + "stream/tvri/index.m3u8\",\"epgId\":\"tvri.id\"},"
                    + "{\"title\":\"TV Lokal\",\"group\":\"Nasional\",\"logo\":\"\",\"streamUrl\":\"" + STAND_IN + "stream/lokal/index.m3u8\"},"
                    + "{\"title\":\"News One\",\"group\":\"Berita\",\"logo\":\"\",\"streamUrl\":\"" + STAND_IN + "stream/news1/index.m3u8\"}]").commit();
            PlaybackActivity activity = Robolectric.buildActivity(PlaybackActivity.class, channel("TVRI Nasional",
                    STAND_IN + "stream/tvri/index.m3u8", null, null, "tvri.id", null)).setup().get();
            PlaybackVideoFragment fragment = fragment(activity);

            // Now and next in the HUD.
            TextView status = activity.findViewById(R.id.hud_subtitle);
            // The subtitle is filled once the EPG has loaded; its end names the current programme,
            // and the chapter title adds the description after a dash.
            Waits.until(() -> status.getText().toString().startsWith("Live Saat Ini:"));
            assertTrue(status.getText().toString().endsWith("Dialog Nasional"));
            assertTrue(((TextView) activity.findViewById(R.id.hud_chapter_title)).getText().toString().endsWith("Dialog Nasional - Bincang tokoh"));

            // The schedule dialog lists what is still to come.
            activity.findViewById(R.id.channel_epg_img).performClick();
            // Waiting for two adapter items means the schedule has loaded, not just that the
            // dialog is showing.
            Waits.until(() -> fragment.getOptionPickerDialog().getDialog() != null && fragment.getOptionPickerDialog().getDialog().isShowing()
                    && ((RecyclerView) fragment.getOptionPickerDialog().requireView().findViewById(R.id.option_picker_list)).getAdapter().getItemCount() == 2);
            OptionPickerDialog schedule = fragment.getOptionPickerDialog();
            assertEquals("Jadwal Acara: TVRI Nasional", ((TextView) schedule.requireView().findViewById(R.id.option_picker_title)).getText().toString());
            schedule.dismiss();

            // Left opens the channels of the same group; picking one plays it.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
            // DPAD_LEFT opens the list for the playing channel's group, so only the two Nasional
            // channels of the three cached ones are listed.
            Waits.until(() -> fragment.getChannelListDialog() != null && fragment.getChannelListDialog().getDialog() != null);
            ChannelListDialog channels = fragment.getChannelListDialog();
            ListView list = (ListView) channels.requireView();
            assertEquals(2, list.getAdapter().getCount());
            // Position 1 is TV Lokal. Zapping starts a new PlaybackActivity with that channel's
            // extras and finishes this one, rather than switching streams in place.
            list.performItemClick(null, 1, 1);
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals("TV Lokal", next.getStringExtra("extra_title"));
            assertEquals(STAND_IN + "stream/lokal/index.m3u8", next.getStringExtra("extra_stream_url"));
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }
}

/*
 * Tests the YouTube browser inside MainActivity against two servers: the BackendTest backend,
 * where the device is Premium, and a YoutubeStub that serves feeds, search results, channel pages
 * and streams and records every request path. The helpers read the screen through page(), which
 * returns the channel page when one is on top and the browser otherwise, so grid, item, text and
 * clickLabel always look at what is visible. requests() counts request paths to check caching and
 * paging. assertPlays compares what the ExoPlayer loaded with the streams YoutubeRepository
 * extracts for the same video. The class qualifier fixes the screen size the grids are laid out
 * in.
 */
package com.synevel.project.ui.youtube;

import static com.synevel.project.ui.playback.PlaybackActivityTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;
import com.synevel.project.Waits;
import com.synevel.project.ui.main.MainActivity;
import com.synevel.project.ui.playback.PlaybackActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.EpisodeListAdapter;
import app.core.MediaTrack;
import app.core.PreferencesHelper;
import app.core.YoutubeRepository;
import stubs.youtube.YoutubeStub;

/** The YouTube browser and its video playback and channel page, as the main screen hosts them. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class YoutubeBrowserTest extends BackendTest {

    private YoutubeStub youtube;
    private MainActivity activity;

    @Before
    public void premiumDeviceAndYoutube() {
        // The device is Premium, and YoutubeStub is started before the activity is built.
        backend.putDevice(PreferencesHelper.getDeviceId(app), "Premium");
        app.getSharedPreferences("SenTvPrefs", 0).edit().putBoolean("is_logged_in", true).commit();
        youtube = YoutubeStub.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopStandIns() {
        // Only the YouTube server is stopped here; the backend is handled by BackendTest.
        youtube.stop();
    }

    /** The sidebar's action lists the categories; the last one, YouTube, opens the browser on its home feed. */
    private void openYoutube() {
        ((Button) activity.findViewById(R.id.btn_action)).performClick();
        AlertDialog categories = (AlertDialog) ShadowDialog.getLatestDialog();
        // YouTube is expected to be the last category, so its position comes from the list count
        // instead of a fixed index.
        int last = categories.getListView().getCount() - 1;
        assertEquals("YouTube", categories.getListView().getItemAtPosition(last));
        categories.getListView().performItemClick(null, last, last);
        // Waits for the browser fragment and a non-empty home grid, so callers start with the feed
        // already loaded.
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.youtube_container) != null
                && grid(R.id.youtubeRecyclerView).size() > 0);
    }

    /** The browser, or the channel page on top of it. */
    private View page() {
        Fragment browser = activity.getSupportFragmentManager().findFragmentById(R.id.youtube_container);
        // The channel page lives in the browser's child fragment manager; while it is there, ids
        // such as channelName resolve against its view.
        Fragment channel = browser.getChildFragmentManager().findFragmentById(R.id.channelContainer);
        return channel != null ? channel.requireView() : browser.requireView();
    }

    private RecyclerView recycler(int id) {
        return page().findViewById(id);
    }

    /** Titles the grid lists. */
    private List<String> grid(int id) {
        List<String> titles = new ArrayList<>();
        RecyclerView list = recycler(id);
        // A missing or hidden grid yields an empty list, so waits on sizes keep polling instead of
        // failing. Titles come from the adapter's items, not only from the rows laid out.
        if (list != null && list.isShown()) {
            ((EpisodeListAdapter) list.getAdapter()).snapshotItems().forEach(v -> titles.add(v.getTitle()));
        }
        return titles;
    }

    /** A laid-out grid item. */
    private View item(int id, String title) {
        RecyclerView list = recycler(id);
        // Only laid-out children are searched, unlike grid, so the title must be on screen to be
        // found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.episode_title)).getText().toString().equals(title)) {
                return child;
            }
        }
        throw new AssertionError(title + " not in the grid");
    }

    private void clickLabel(int containerId, String label) {
        ViewGroup container = page().findViewById(containerId);
        for (int i = 0; i < container.getChildCount(); i++) {
            // Every child of the container is cast to TextView, so the container must hold only
            // text labels.
            if (((TextView) container.getChildAt(i)).getText().toString().equals(label)) {
                container.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(label + " not shown");
    }

    private String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    private long requests(String path) {
        // Matches by prefix: /feed/trending_gaming also counts its ?page=1 request.
        return youtube.requests().stream().filter(r -> r.startsWith(path)).count();
    }

    /** One Enter in the search field: its release keeps the results its press found. */
    private void search(String query, List<String> results) {
        EditText input = activity.findViewById(R.id.youtube_search_input);
        input.setText(query);
        // The wait after the press needs both the adapter items and the laid-out rows to match, so
        // the release is sent only after the results are drawn.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Waits.until(() -> grid(R.id.youtubeRecyclerView).equals(results) && recycler(R.id.youtubeRecyclerView).getChildCount() == results.size());
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(results, grid(R.id.youtubeRecyclerView));
    }

    /** The player gets (through playYouTube, with its type) a stream the extractor finds for the video, not the video's page. */
    private MediaItem.LocalConfiguration assertPlays(PlaybackActivity player, String video) {
        // The expected streams are extracted again from the YouTube server for the video URL, with
        // false as the second argument; the player must be on one of them, matching both URL and
        // MIME type.
        List<MediaTrack> streams = new YoutubeRepository().extractStreams(youtube.baseUrl() + video, false).getStreams();
        ExoPlayer exo = fragment(player).getPlayerManager().player;
        Waits.until(() -> exo.getCurrentMediaItem() != null && streams.stream().anyMatch(s -> s.getUrl().equals(exo.getCurrentMediaItem().localConfiguration.uri.toString())
                && s.getMimeType().equals(exo.getCurrentMediaItem().localConfiguration.mimeType)));
        return exo.getCurrentMediaItem().localConfiguration;
    }

    /** Scrolls down, starts a video while the next page is still loading, then scrolls down again: paging is left free. */
    private void playWhileTheNextPageLoadsAndScrollAgain(RecyclerView grid) {
        // Scrolling 2000 pixels down reaches the end of the grid and starts the next page load.
        // Clicking the first visible row starts playback while that load runs, and the scroll up
        // and down again reaches the end a second time.
        grid.scrollBy(0, 2000);
        grid.getChildAt(0).performClick();
        // getNextStartedActivity also removes the intent, so later checks only see newer starts.
        Waits.until(() -> shadowOf(app).getNextStartedActivity() != null);
        grid.scrollBy(0, -2000);
        grid.scrollBy(0, 2000);
    }

    @Test
    public void homeSearchAndPlayAVideoWithItsQueue() {
        openYoutube();
        List<String> home = grid(R.id.youtubeRecyclerView);
        assertTrue(home.toString(), home.contains("Kabar Pagi Live"));
        // The home feed requests each trending feed exactly once.
        assertEquals(1, requests("/feed/trending_gaming"));
        assertEquals(1, requests("/feed/trending_music"));

        search("kota", List.of("Speedrun Kota Tua", "Pelangi di Kota"));
        // A single /results request shows that releasing Enter did not search again.
        assertEquals(1, requests("/results"));

        item(R.id.youtubeRecyclerView, "Pelangi di Kota").performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent playback = shadowOf(app).getNextStartedActivity();
        assertEquals("com.synevel.project.ui.playback.PlaybackActivity", playback.getComponent().getClassName());
        assertEquals("Pelangi di Kota", playback.getStringExtra("extra_title"));
        assertEquals("YouTube", playback.getStringExtra("extra_playlist_name"));
        assertEquals(youtube.baseUrl() + "watch?v=m02", playback.getStringExtra("extra_youtube_video_url"));
        // the muxed stream wins over the video-only ones
        assertEquals(youtube.baseUrl() + "videoplayback/m02/360.mp4", playback.getStringExtra("extra_stream_url"));
        // The queue holds the search results in order, Speedrun Kota Tua first; the playback data
        // carries 3 video streams and 2 audio streams.
        JsonArray queue = JsonParser.parseString(playback.getStringExtra("extra_youtube_queue")).getAsJsonArray();
        assertEquals(2, queue.size());
        assertEquals("Speedrun Kota Tua", queue.get(0).getAsJsonObject().get("title").getAsString());
        JsonObject data = JsonParser.parseString(playback.getStringExtra("extra_youtube_playback_data")).getAsJsonObject();
        assertEquals(3, data.getAsJsonArray("streams").size());
        assertEquals(2, data.getAsJsonArray("audioStreams").size());

        // The video plays; next (wrapping to the first) and a pick in the queue dialog play the other entry's stream.
        PlaybackActivity player = Robolectric.buildActivity(PlaybackActivity.class, playback).setup().get();
        assertPlays(player, "watch?v=m02");
        // MEDIA_NEXT from m02, the second and last queue entry, wraps to g01; picking position 1
        // in the queue dialog goes back to m02.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        assertPlays(player, "watch?v=g01");
        fragment(player).getHud().settingsButton.performClick();
        Waits.until(() -> fragment(player).getQueueDialog().getView() != null);
        RecyclerView queueList = fragment(player).getQueueDialog().requireView().findViewById(R.id.option_picker_list);
        // The queue list binds its rows after the dialog's view exists, so the test waits for the
        // holder at position 1 before clicking.
        Waits.until(() -> queueList.findViewHolderForAdapterPosition(1) != null);
        queueList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertPlays(player, "watch?v=m02");
    }

    @Test
    public void aCategoryComesFromItsFreshCacheUntilRefreshed() {
        openYoutube();
        clickLabel(R.id.categoriesContainer, "Trending Musik");
        // Opening the category fetches it again, although the home feed requested it once already,
        // so the count becomes 2; the category grid has 8 items.
        Waits.until(() -> grid(R.id.youtubeRecyclerView).size() == 8);
        assertEquals(2, requests("/feed/trending_music"));

        clickLabel(R.id.categoriesContainer, "Beranda");
        assertTrue(grid(R.id.youtubeRecyclerView).size() > 8);
        clickLabel(R.id.categoriesContainer, "Trending Musik");
        // Going back to Beranda and then to the category makes no new trending_music request, and
        // the cached 8 items show without any wait.
        assertEquals(8, grid(R.id.youtubeRecyclerView).size());
        assertEquals(2, requests("/feed/trending_music"));
        assertEquals(1, requests("/feed/live"));

        activity.findViewById(R.id.youtube_refresh_button).performClick();
        // Refresh skips the cache, so the count rises to 3.
        Waits.until(() -> requests("/feed/trending_music") == 3);
    }

    /**
     * The shorter screen overrides the class qualifier, so the first 10 items overflow and the
     * grid can scroll.
     */
    @Test
    @Config(qualifiers = "w960dp-h360dp")
    public void scrollingDownLoadsTheNextPage() {
        openYoutube();
        clickLabel(R.id.categoriesContainer, "Trending Game");
        RecyclerView grid = recycler(R.id.youtubeRecyclerView);
        // Both 10 items and room to scroll down must hold first, or the scroll would not reach the
        // end.
        Waits.until(() -> grid.getAdapter().getItemCount() == 10 && grid.canScrollVertically(1));

        playWhileTheNextPageLoadsAndScrollAgain(grid);
        // The next page adds 5 items and is fetched with page=1 exactly once, although the grid
        // was scrolled to its end twice.
        Waits.until(() -> grid.getAdapter().getItemCount() == 15);
        assertEquals(1, requests("/feed/trending_gaming?page=1"));
    }

    @Test
    public void channelPageFromAnUploaderNameOpensAnotherChannelAndPlays() {
        openYoutube();
        search("turnamen", List.of("Turnamen Final Babak 1"));
        // Clicking a result's uploader name (episode_detail) opens that channel's page instead of
        // playing the video.
        item(R.id.youtubeRecyclerView, "Turnamen Final Babak 1").findViewById(R.id.episode_detail).performClick();

        // The first channel's grid lists 5 videos, and the test waits until rows are laid out so
        // item can find them.
        Waits.until(() -> grid(R.id.channelRecyclerView).size() == 5 && recycler(R.id.channelRecyclerView).getChildCount() > 0);
        assertEquals("Pixel Squad", text(R.id.channelName));
        assertEquals("54,000 subscriber", text(R.id.channelSubscribers));
        assertEquals("Review game dan esports.", text(R.id.channelDescription));
        // the collaboration by another channel is listed with its uploader
        View collab = item(R.id.channelRecyclerView, "Bos Terakhir Tanpa Damage");
        // A video made by another channel shows that channel's name as its uploader.
        assertEquals("Arena Gaming", ((TextView) collab.findViewById(R.id.episode_detail)).getText().toString());

        collab.findViewById(R.id.episode_detail).performClick();
        // Opening an uploader from a channel page replaces the page with the new channel: 10
        // videos, then 11 after paging.
        Waits.until(() -> "Arena Gaming".equals(text(R.id.channelName)) && grid(R.id.channelRecyclerView).size() == 10);
        RecyclerView channelGrid = recycler(R.id.channelRecyclerView);
        Waits.until(() -> channelGrid.canScrollVertically(1));
        playWhileTheNextPageLoadsAndScrollAgain(channelGrid);
        Waits.until(() -> grid(R.id.channelRecyclerView).size() == 11);
        // playlists are no video tab
        ViewGroup tabs = page().findViewById(R.id.channelTabs);
        // There are only two tabs, because playlists get no tab; the livestreams tab lists a
        // single live video.
        assertEquals(2, tabs.getChildCount());
        clickLabel(R.id.channelTabs, "livestreams");
        Waits.until(() -> grid(R.id.channelRecyclerView).equals(List.of("Main Bareng Malam Ini"))
                && recycler(R.id.channelRecyclerView).getChildCount() == 1);

        item(R.id.channelRecyclerView, "Main Bareng Malam Ini").performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent playback = shadowOf(app).getNextStartedActivity();
        // For a live video, the stream URL in the intent is its HLS playlist.
        assertEquals(youtube.baseUrl() + "hls/l02/index.m3u8", playback.getStringExtra("extra_stream_url"));
        // the live video plays its HLS stream
        PlaybackActivity player = Robolectric.buildActivity(PlaybackActivity.class, playback).setup().get();
        assertEquals("application/x-mpegURL", assertPlays(player, "watch?v=l02").mimeType);

        // back leaves the second channel for the first
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the main activity pops the second channel page and shows the first channel
        // again, so channel pages stack.
        Waits.until(() -> "Pixel Squad".equals(text(R.id.channelName)));
    }
}

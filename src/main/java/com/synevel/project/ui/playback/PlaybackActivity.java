/*
 * Hosts full-screen playback. onCreate either sends Telegram links to another activity and
 * finishes, or builds a PlaybackVideoFragment from the intent extras and places it in
 * android.R.id.content; it also saves the stream as last watched unless YouTube playback data is
 * present. Key and touch dispatch look that fragment up again on every event and route input to
 * it. While any of the fragment's three dialogs is showing, keys go to default dispatch so the
 * dialog gets them. A touch outside every showing dialog closes them. Picture-in-picture changes
 * hide the controls or notify the fragment.
 */
package com.synevel.project.ui.playback;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

import app.core.ChannelListDialog;
import app.core.OptionPickerDialog;
import app.core.PlaybackVideoFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class PlaybackActivity extends FragmentActivity {
    /**
     * Companion has no state or methods; it only has constructors.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * Routes keys to the playback fragment, but only while none of its channel, option or queue
     * dialogs is showing. Presses are mapped to fragment actions or to focus moves, depending on
     * whether the controls are visible. Releases of the handled keys are swallowed.
     */
    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        DialogFragment channelDialog;
        DialogFragment optionDialog;
        DialogFragment queueDialog;
        Dialog dialog;
        // Any other fragment, or none, gives null. Every later fragment call is guarded, so keys
        // are still consumed or dispatched without crashing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        PlaybackVideoFragment playbackFragment = fragment instanceof PlaybackVideoFragment ? (PlaybackVideoFragment) fragment : null;
        // Each clause is true when its dialog is missing or hidden, so custom handling runs only
        // when all three are closed. Otherwise control jumps to the default dispatch at the end,
        // where the showing dialog can take the key.
        if ((playbackFragment == null || (channelDialog = playbackFragment.getChannelListDialog()) == null || (dialog = channelDialog.getDialog()) == null || !dialog.isShowing())
                && (playbackFragment == null || (optionDialog = playbackFragment.getOptionPickerDialog()) == null || (dialog = optionDialog.getDialog()) == null || !dialog.isShowing())
                && (playbackFragment == null || (queueDialog = playbackFragment.getQueueDialog()) == null || (dialog = queueDialog.getDialog()) == null || !dialog.isShowing())) {
            // Read once, before any handling, so a key that changes visibility is still handled by
            // the state it found. It is false when there is no playback fragment.
            boolean controlsVisible = playbackFragment != null && playbackFragment.isControlsVisible();
            int keyCode = event.getKeyCode();
            // Volume keys are left out, so their releases still reach default dispatch.
            boolean isHandledKey = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_PAGE_UP || keyCode == KeyEvent.KEYCODE_PAGE_DOWN || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || keyCode == KeyEvent.KEYCODE_CHANNEL_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_STOP || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
            // Releases of these keys are swallowed because their presses are handled below.
            if (event.getAction() == KeyEvent.ACTION_UP && isHandledKey) {
                return true;
            }
            // Only presses are handled here. Other actions, and releases of keys outside
            // isHandledKey such as volume or back, fall through to default dispatch.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                int downKeyCode = event.getKeyCode();
                // Back skips this block and is handled after it.
                if (downKeyCode != KeyEvent.KEYCODE_BACK) {
                    // With controls shown, select clicks whatever has focus and restarts the hide
                    // timer. With them hidden, the fragment decides what select does.
                    if (downKeyCode == KeyEvent.KEYCODE_ENTER || downKeyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        if (controlsVisible) {
                            if (playbackFragment != null) {
                                playbackFragment.resetControlsHideTimer();
                            }
                            View currentFocus = getCurrentFocus();
                            if (currentFocus != null) {
                                currentFocus.performClick();
                            }
                        } else if (playbackFragment != null) {
                            playbackFragment.onSelectPressed();
                        }
                        // Consumed even when there is no fragment, so select never reaches the
                        // default handlers here.
                        return true;
                    }
                    // Volume mute, up and down presses are always consumed here, so only the
                    // fragment reacts to them.
                    if (downKeyCode == KeyEvent.KEYCODE_VOLUME_MUTE || downKeyCode == KeyEvent.KEYCODE_VOLUME_UP || downKeyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        if (playbackFragment != null) {
                            playbackFragment.handleVolumeKey(event.getKeyCode());
                        }
                        return true;
                    }
                    // These presses restart the hide timer and pass the raw key code to
                    // handleMediaKey, which decides what each code does. They are consumed whether
                    // or not the controls are visible.
                    if (downKeyCode == KeyEvent.KEYCODE_PAGE_UP || downKeyCode == KeyEvent.KEYCODE_PAGE_DOWN || downKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY || downKeyCode == KeyEvent.KEYCODE_MEDIA_PAUSE || downKeyCode == KeyEvent.KEYCODE_CHANNEL_UP || downKeyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                            || downKeyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || downKeyCode == KeyEvent.KEYCODE_MEDIA_STOP || downKeyCode == KeyEvent.KEYCODE_MEDIA_NEXT || downKeyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || downKeyCode == KeyEvent.KEYCODE_MEDIA_REWIND || downKeyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                        if (playbackFragment != null) {
                            playbackFragment.resetControlsHideTimer();
                        }
                        if (playbackFragment != null) {
                            playbackFragment.handleMediaKey(event.getKeyCode());
                        }
                        return true;
                    }
                    // With controls shown, up and down act as focus navigation. With them hidden,
                    // they become onUpPressed or onDownPressed on the fragment.
                    if (downKeyCode == KeyEvent.KEYCODE_DPAD_UP || downKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (controlsVisible) {
                            if (playbackFragment != null) {
                                playbackFragment.resetControlsHideTimer();
                            }
                            // With controls shown, up and down move focus between controls instead
                            // of reaching the player.
                            int direction = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : View.FOCUS_DOWN;
                            View currentFocus = getCurrentFocus();
                            if (currentFocus != null) {
                                // focusSearch returns null at the edge of the controls, and focus
                                // then stays where it is.
                                View next = currentFocus.focusSearch(direction);
                                if (next != null) {
                                    next.requestFocus();
                                }
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            if (playbackFragment != null) {
                                playbackFragment.onUpPressed();
                            }
                        } else if (playbackFragment != null) {
                            playbackFragment.onDownPressed();
                        }
                        return true;
                    }
                    // Mirrors up and down horizontally. With controls shown, focus moves left or
                    // right. With them hidden, the fragment gets onLeftPressed or onRightPressed.
                    if (downKeyCode == KeyEvent.KEYCODE_DPAD_LEFT || downKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (controlsVisible) {
                            if (playbackFragment != null) {
                                playbackFragment.resetControlsHideTimer();
                            }
                            int direction = View.FOCUS_RIGHT;
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                                direction = View.FOCUS_LEFT;
                            }
                            View currentFocus = getCurrentFocus();
                            if (currentFocus != null) {
                                View next = currentFocus.focusSearch(direction);
                                if (next != null) {
                                    next.requestFocus();
                                }
                            }
                        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (playbackFragment != null) {
                                playbackFragment.onLeftPressed();
                            }
                        } else if (playbackFragment != null) {
                            playbackFragment.onRightPressed();
                        }
                        return true;
                    }
                    // Any other pressed key still restarts the hide timer before it reaches
                    // default dispatch, so the controls stay up while the user interacts.
                    if (playbackFragment != null) {
                        playbackFragment.resetControlsHideTimer();
                    }
                    return super.dispatchKeyEvent(event);
                }
                // Back while controls are shown only hides them and consumes the press. With
                // controls hidden, back reaches default dispatch.
                if (controlsVisible) {
                    if (playbackFragment != null) {
                        playbackFragment.hideControls();
                    }
                    return true;
                }
            }
            return super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Before normal dispatch, a press is checked against the showing dialogs, and the event is
     * offered to the fragment's touch hooks. super.dispatchTouchEvent runs in every case, so views
     * still receive the event.
     */
    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent event) {
        Dialog dialog;
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        PlaybackVideoFragment playbackFragment = fragment instanceof PlaybackVideoFragment ? (PlaybackVideoFragment) fragment : null;
        // Only a press can dismiss the dialogs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ChannelListDialog channelDialog = playbackFragment != null ? playbackFragment.getChannelListDialog() : null;
            OptionPickerDialog optionDialog = playbackFragment != null ? playbackFragment.getOptionPickerDialog() : null;
            OptionPickerDialog queueDialog = playbackFragment != null ? playbackFragment.getQueueDialog() : null;
            // This only proceeds when at least one dialog is showing; otherwise there is nothing
            // to dismiss.
            if ((channelDialog != null && (dialog = channelDialog.getDialog()) != null && dialog.isShowing())
                    || (optionDialog != null && (dialog = optionDialog.getDialog()) != null && dialog.isShowing())
                    || (queueDialog != null && (dialog = queueDialog.getDialog()) != null && dialog.isShowing())) {
                // Dismiss the open dialogs only when the touch lands outside all of them
                boolean touchedInside = false;
                // Each dialog's view bounds are built in screen coordinates so they can be
                // compared with getRawX and getRawY, which are also screen-based. For example, a
                // view at (100, 200) of size 300×400 gives Rect(100, 200, 400, 600). A touch at
                // raw (450, 300) falls outside it.
                if (channelDialog != null) {
                    View view = channelDialog.getView();
                    if (view != null && (dialog = channelDialog.getDialog()) != null && dialog.isShowing()) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        if (new Rect(location[0], location[1], view.getWidth() + location[0], location[1] + view.getHeight()).contains((int) event.getRawX(), (int) event.getRawY())) {
                            touchedInside = true;
                        }
                    }
                }
                // Same bounds test for the option dialog. A hit here or in any other dialog keeps
                // them all open.
                if (optionDialog != null) {
                    View view = optionDialog.getView();
                    if (view != null && (dialog = optionDialog.getDialog()) != null && dialog.isShowing()) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        if (new Rect(location[0], location[1], view.getWidth() + location[0], location[1] + view.getHeight()).contains((int) event.getRawX(), (int) event.getRawY())) {
                            touchedInside = true;
                        }
                    }
                }
                // Same bounds test for the queue dialog.
                if (queueDialog != null) {
                    View view = queueDialog.getView();
                    if (view != null && (dialog = queueDialog.getDialog()) != null && dialog.isShowing()) {
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        if (new Rect(location[0], location[1], view.getWidth() + location[0], location[1] + view.getHeight()).contains((int) event.getRawX(), (int) event.getRawY())) {
                            touchedInside = true;
                        }
                    }
                }
                // dismissDialogs runs at most once, and only after all three views are tested, so
                // a touch inside any showing dialog keeps them open.
                if (!touchedInside && playbackFragment != null) {
                    playbackFragment.dismissDialogs();
                }
            }
        }
        // consumeTouch gets first chance at the event. The gesture detector is fed only when
        // consumeTouch returns false, so the same gesture is not handled twice.
        boolean consumed = playbackFragment != null && playbackFragment.consumeTouch(event);
        if (!consumed && playbackFragment != null) {
            GestureDetector gestureDetector = playbackFragment.getGestureDetector();
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Sets up the window before any fragment work, then builds the playback fragment only on a
     * fresh start.
     */
    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is drawn edge to edge and the system bars are hidden. A swipe shows the bars
        // only briefly, and they hide again by themselves.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        // The short-edges cutout mode needs API 28; it lets the window extend into the display
        // cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // Keeps the screen on during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On recreation, the fragment manager restores the existing fragment. Skipping this block
        // avoids replacing it and restarting playback.
        if (savedInstanceState == null) {
            String title = getIntent().getStringExtra("extra_title");
            if (title == null) {
                title = "Live TV";
            }
            String streamUrlExtra = getIntent().getStringExtra("extra_stream_url");
            // A missing URL becomes an empty string, so the link checks below and the saved value
            // never see null.
            String streamUrl = streamUrlExtra == null ? "" : streamUrlExtra;
            if (StringsKt.contains(streamUrl, "t.me/", false) || StringsKt.startsWith(streamUrl, "tg://", false) || StringsKt.contains(streamUrl, "telegram.me", false)) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(streamUrl)));
                } catch (Exception unused) {
                    Toast.makeText(this, "Gagal membuka link Telegram", Toast.LENGTH_SHORT).show();
                }
                // The activity finishes whether or not the link opened, so no playback fragment is
                // ever built for these links.
                finish();
                return;
            }
            String drmType = getIntent().getStringExtra("extra_drm_type");
            String drmLicenseUrl = getIntent().getStringExtra("extra_drm_license_url");
            String epgId = getIntent().getStringExtra("extra_epg_id");
            String playlistName = getIntent().getStringExtra("extra_playlist_name");
            if (playlistName == null) {
                playlistName = "LIVE TV";
            }
            Serializable serializableExtra = getIntent().getSerializableExtra("extra_headers");
            // Headers are kept only when the extra is a HashMap; any other Serializable type is
            // dropped and treated as absent.
            HashMap headers = serializableExtra instanceof HashMap ? (HashMap) serializableExtra : null;
            String logoExtra = getIntent().getStringExtra("extra_logo");
            String logo = logoExtra == null ? "" : logoExtra;
            String youtubePlaybackData = getIntent().getStringExtra("extra_youtube_playback_data");
            String youtubeQueue = getIntent().getStringExtra("extra_youtube_queue");
            // The stream is saved as last watched only when there is no non-blank YouTube playback
            // data. Headers are stored as Gson JSON, and the key is removed when there are none,
            // so headers from an earlier stream are not reused. apply writes in the background
            // without blocking onCreate.
            if (youtubePlaybackData == null || StringsKt.isBlank(youtubePlaybackData)) {
                SharedPreferences.Editor editor = getSharedPreferences("last_watched_prefs", MODE_PRIVATE).edit();
                editor.putString("title", title);
                editor.putString("streamUrl", streamUrl);
                editor.putString("drmType", drmType);
                editor.putString("drmLicenseUrl", drmLicenseUrl);
                editor.putString("epgId", epgId);
                editor.putString("playlistName", playlistName);
                editor.putString("logo", logo);
                if (headers != null) {
                    editor.putString("headers", new Gson().toJson(headers));
                } else {
                    editor.remove("headers");
                }
                editor.apply();
            }
            // The fragment gets the values after defaults are applied, so its title, playlist
            // name, URL and logo are never null. The YouTube video URL is copied straight from the
            // intent.
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", title);
            bundle.putString("extra_stream_url", streamUrl);
            bundle.putString("extra_drm_type", drmType);
            bundle.putString("extra_drm_license_url", drmLicenseUrl);
            bundle.putString("extra_epg_id", epgId);
            bundle.putString("extra_playlist_name", playlistName);
            bundle.putString("extra_logo", logo);
            bundle.putString("extra_youtube_playback_data", youtubePlaybackData);
            bundle.putString("extra_youtube_video_url", getIntent().getStringExtra("extra_youtube_video_url"));
            bundle.putString("extra_youtube_queue", youtubeQueue);
            // When there are no headers, the key is left out of the bundle rather than stored as
            // null.
            if (headers != null) {
                bundle.putSerializable("extra_headers", headers);
            }
            PlaybackVideoFragment playbackVideoFragment = new PlaybackVideoFragment();
            playbackVideoFragment.setArguments(bundle);
            // The fragment is placed in android.R.id.content, the same container that key, touch
            // and picture-in-picture handling search for it in.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, playbackVideoFragment).commit();
        }
    }

    /**
     * An exception from the super call is swallowed so the fragment is still updated. Entering
     * picture-in-picture hides the controls; leaving it calls onPictureInPictureExited.
     */
    @Override // android.app.Activity
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        try {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        } catch (Exception unused) {
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        PlaybackVideoFragment playbackFragment = fragment instanceof PlaybackVideoFragment ? (PlaybackVideoFragment) fragment : null;
        if (isInPictureInPictureMode) {
            if (playbackFragment != null) {
                playbackFragment.hideControls();
            }
        } else if (playbackFragment != null) {
            playbackFragment.onPictureInPictureExited();
        }
    }

    /**
     * Adds nothing beyond the default behavior.
     */
    @Override // android.app.Activity
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Holds no state or methods. The marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}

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

/**
 * Full-screen player host. It builds its PlaybackVideoFragment from intent extras and routes
 * remote keys and touches to it.
 */
public final class PlaybackActivity extends FragmentActivity {
    public static final Companion Companion = new Companion(null);

    @Override // android.app.Activity
    public boolean dispatchKeyEvent(KeyEvent event) {
        DialogFragment channelDialog;
        DialogFragment optionDialog;
        DialogFragment queueDialog;
        Dialog dialog;
        // The content fragment may not be a PlaybackVideoFragment, so every later step checks for
        // null.
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        PlaybackVideoFragment playbackFragment = fragment instanceof PlaybackVideoFragment ? (PlaybackVideoFragment) fragment : null;
        // While any of the three dialogs is showing, keys go straight to default dispatch so the
        // dialog receives them.
        if ((playbackFragment == null || (channelDialog = playbackFragment.getChannelListDialog()) == null || (dialog = channelDialog.getDialog()) == null || !dialog.isShowing())
                && (playbackFragment == null || (optionDialog = playbackFragment.getOptionPickerDialog()) == null || (dialog = optionDialog.getDialog()) == null || !dialog.isShowing())
                && (playbackFragment == null || (queueDialog = playbackFragment.getQueueDialog()) == null || (dialog = queueDialog.getDialog()) == null || !dialog.isShowing())) {
            boolean controlsVisible = playbackFragment != null && playbackFragment.isControlsVisible();
            int keyCode = event.getKeyCode();
            // These are Android key codes: 66 Enter, 23 D-pad center, 19–22 D-pad
            // up/down/left/right, 85–90 and 126/127 media keys, 92/93 page up/down, 166/167
            // channel up/down. Volume keys are left out, so their releases still reach default
            // dispatch.
            boolean isHandledKey = keyCode == 66 || keyCode == 92 || keyCode == 93 || keyCode == 126 || keyCode == 127 || keyCode == 166 || keyCode == 167
                    || keyCode == 19 || keyCode == 20 || keyCode == 21 || keyCode == 22 || keyCode == 23
                    || keyCode == 85 || keyCode == 86 || keyCode == 87 || keyCode == 88 || keyCode == 89 || keyCode == 90;
            // Releases (action 1) of these keys are swallowed because their presses are handled
            // below.
            if (event.getAction() == 1 && isHandledKey) {
                return true;
            }
            if (event.getAction() == 0) {
                int downKeyCode = event.getKeyCode();
                // Back (4) skips this block and is handled after it.
                if (downKeyCode != 4) {
                    // With controls visible, select restarts the hide timer and clicks the focused
                    // control. Otherwise the fragment handles the press.
                    if (downKeyCode == 66 || downKeyCode == 23) {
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
                        return true;
                    }
                    // Volume mute (164), up (24) and down (25) presses are always consumed here,
                    // so only the fragment reacts to them.
                    if (downKeyCode == 164 || downKeyCode == 24 || downKeyCode == 25) {
                        if (playbackFragment != null) {
                            playbackFragment.handleVolumeKey(event.getKeyCode());
                        }
                        return true;
                    }
                    // Media, page and channel keys always go to the fragment, even while the
                    // controls are hidden.
                    if (downKeyCode == 92 || downKeyCode == 93 || downKeyCode == 126 || downKeyCode == 127 || downKeyCode == 166 || downKeyCode == 167
                            || downKeyCode == 85 || downKeyCode == 86 || downKeyCode == 87 || downKeyCode == 88 || downKeyCode == 89 || downKeyCode == 90) {
                        if (playbackFragment != null) {
                            playbackFragment.resetControlsHideTimer();
                        }
                        if (playbackFragment != null) {
                            playbackFragment.handleMediaKey(event.getKeyCode());
                        }
                        return true;
                    }
                    if (downKeyCode == 19 || downKeyCode == 20) {
                        if (controlsVisible) {
                            if (playbackFragment != null) {
                                playbackFragment.resetControlsHideTimer();
                            }
                            // 33 and 130 are View.FOCUS_UP and View.FOCUS_DOWN. With controls
                            // shown, up and down move focus between controls instead of reaching
                            // the player.
                            int direction = event.getKeyCode() == 19 ? 33 : 130;
                            View currentFocus = getCurrentFocus();
                            if (currentFocus != null) {
                                View next = currentFocus.focusSearch(direction);
                                if (next != null) {
                                    next.requestFocus();
                                }
                            }
                        } else if (event.getKeyCode() == 19) {
                            if (playbackFragment != null) {
                                playbackFragment.onUpPressed();
                            }
                        } else if (playbackFragment != null) {
                            playbackFragment.onDownPressed();
                        }
                        return true;
                    }
                    if (downKeyCode == 21 || downKeyCode == 22) {
                        if (controlsVisible) {
                            if (playbackFragment != null) {
                                playbackFragment.resetControlsHideTimer();
                            }
                            // Here 66 is View.FOCUS_RIGHT and 17 is View.FOCUS_LEFT; these are not
                            // key codes.
                            int direction = 66;
                            if (event.getKeyCode() == 21) {
                                direction = 17;
                            }
                            View currentFocus = getCurrentFocus();
                            if (currentFocus != null) {
                                View next = currentFocus.focusSearch(direction);
                                if (next != null) {
                                    next.requestFocus();
                                }
                            }
                        } else if (event.getKeyCode() == 21) {
                            if (playbackFragment != null) {
                                playbackFragment.onLeftPressed();
                            }
                        } else if (playbackFragment != null) {
                            playbackFragment.onRightPressed();
                        }
                        return true;
                    }
                    // Any other key counts as activity, which resets the hide timer, and then goes
                    // to default handling.
                    if (playbackFragment != null) {
                        playbackFragment.resetControlsHideTimer();
                    }
                    return super.dispatchKeyEvent(event);
                }
                // Back with controls visible hides them and is consumed. With controls hidden,
                // Back falls through to default handling.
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

    @Override // android.app.Activity
    public boolean dispatchTouchEvent(MotionEvent event) {
        Dialog dialog;
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        PlaybackVideoFragment playbackFragment = fragment instanceof PlaybackVideoFragment ? (PlaybackVideoFragment) fragment : null;
        // Only a press (action 0) can dismiss the dialogs.
        if (event.getAction() == 0) {
            ChannelListDialog channelDialog = playbackFragment != null ? playbackFragment.getChannelListDialog() : null;
            OptionPickerDialog optionDialog = playbackFragment != null ? playbackFragment.getOptionPickerDialog() : null;
            OptionPickerDialog queueDialog = playbackFragment != null ? playbackFragment.getQueueDialog() : null;
            if ((channelDialog != null && (dialog = channelDialog.getDialog()) != null && dialog.isShowing())
                    || (optionDialog != null && (dialog = optionDialog.getDialog()) != null && dialog.isShowing())
                    || (queueDialog != null && (dialog = queueDialog.getDialog()) != null && dialog.isShowing())) {
                // Dismiss the open dialogs only when the touch lands outside all of them
                boolean touchedInside = false;
                if (channelDialog != null) {
                    View view = channelDialog.getView();
                    if (view != null && (dialog = channelDialog.getDialog()) != null && dialog.isShowing()) {
                        // The raw coordinates are screen based, matching getLocationOnScreen.
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        if (new Rect(location[0], location[1], view.getWidth() + location[0], location[1] + view.getHeight()).contains((int) event.getRawX(), (int) event.getRawY())) {
                            touchedInside = true;
                        }
                    }
                }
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
                if (!touchedInside && playbackFragment != null) {
                    playbackFragment.dismissDialogs();
                }
            }
        }
        // After any dismissal the touch still continues to the fragment and to normal dispatch.
        // The gesture detector only sees touches the fragment did not consume.
        boolean consumed = playbackFragment != null && playbackFragment.consumeTouch(event);
        if (!consumed && playbackFragment != null) {
            GestureDetector gestureDetector = playbackFragment.getGestureDetector();
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        insetsController.hide(WindowInsetsCompat.Type.systemBars());
        insetsController.setSystemBarsBehavior(2);
        // Cutout mode 1 (short edges) needs API 28; it lets the window extend into the display
        // cutout.
        if (Build.VERSION.SDK_INT >= 28) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = 1;
        }
        // 128 is FLAG_KEEP_SCREEN_ON, so the screen stays on during playback.
        getWindow().addFlags(128);
        // On recreation the fragment manager restores the existing fragment. The fragment is
        // therefore added only on first creation.
        if (savedInstanceState == null) {
            String stringExtra = getIntent().getStringExtra("extra_title");
            if (stringExtra == null) {
                stringExtra = "Live TV";
            }
            String stringExtra3 = getIntent().getStringExtra("extra_stream_url");
            // A missing URL becomes "" rather than null.
            String str = stringExtra3 == null ? "" : stringExtra3;
            // Telegram links are handed to another app and this activity closes without playing.
            // If the launch fails, a toast is shown and the activity still closes.
            if (StringsKt.contains(str, "t.me/", false) || StringsKt.startsWith(str, "tg://", false) || StringsKt.contains(str, "telegram.me", false)) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(str)));
                } catch (Exception unused) {
                    Toast.makeText(this, "Gagal membuka link Telegram", 0).show();
                }
                finish();
                return;
            }
            String stringExtra4 = getIntent().getStringExtra("extra_drm_type");
            String stringExtra5 = getIntent().getStringExtra("extra_drm_license_url");
            String stringExtra6 = getIntent().getStringExtra("extra_epg_id");
            String stringExtra7 = getIntent().getStringExtra("extra_playlist_name");
            if (stringExtra7 == null) {
                stringExtra7 = "LIVE TV";
            }
            Serializable serializableExtra = getIntent().getSerializableExtra("extra_headers");
            // An extra that is not a HashMap is treated as no headers.
            HashMap hashMap = serializableExtra instanceof HashMap ? (HashMap) serializableExtra : null;
            String stringExtra8 = getIntent().getStringExtra("extra_logo");
            String str2 = stringExtra8 == null ? "" : stringExtra8;
            String stringExtra9 = getIntent().getStringExtra("extra_youtube_playback_data");
            String stringExtra11 = getIntent().getStringExtra("extra_youtube_queue");
            // The last-watched entry is written only when the YouTube playback data is null or
            // blank. Each write overwrites the previous entry.
            if (stringExtra9 == null || StringsKt.isBlank(stringExtra9)) {
                SharedPreferences.Editor editor = getSharedPreferences("last_watched_prefs", 0).edit();
                editor.putString("title", stringExtra);
                editor.putString("streamUrl", str);
                editor.putString("drmType", stringExtra4);
                editor.putString("drmLicenseUrl", stringExtra5);
                editor.putString("epgId", stringExtra6);
                editor.putString("playlistName", stringExtra7);
                editor.putString("logo", str2);
                // Removing the key stops the previous entry's headers from being paired with this
                // stream.
                if (hashMap != null) {
                    editor.putString("headers", new Gson().toJson(hashMap));
                } else {
                    editor.remove("headers");
                }
                editor.apply();
            }
            // The arguments carry the values with their defaults already applied, so title,
            // playlist name, URL and logo are never null.
            Bundle bundle = new Bundle();
            bundle.putString("extra_title", stringExtra);
            bundle.putString("extra_stream_url", str);
            bundle.putString("extra_drm_type", stringExtra4);
            bundle.putString("extra_drm_license_url", stringExtra5);
            bundle.putString("extra_epg_id", stringExtra6);
            bundle.putString("extra_playlist_name", stringExtra7);
            bundle.putString("extra_logo", str2);
            bundle.putString("extra_youtube_playback_data", stringExtra9);
            bundle.putString("extra_youtube_video_url", getIntent().getStringExtra("extra_youtube_video_url"));
            bundle.putString("extra_youtube_queue", stringExtra11);
            if (hashMap != null) {
                bundle.putSerializable("extra_headers", hashMap);
            }
            PlaybackVideoFragment playbackVideoFragment = new PlaybackVideoFragment();
            playbackVideoFragment.setArguments(bundle);
            // The fragment goes into android.R.id.content, the same container the key and touch
            // handlers look up.
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, playbackVideoFragment).commit();
        }
    }

    @Override // android.app.Activity
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // An exception from the superclass is ignored so the fragment is still told about the mode
        // change.
        try {
            super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        } catch (Exception unused) {
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        PlaybackVideoFragment playbackFragment = fragment instanceof PlaybackVideoFragment ? (PlaybackVideoFragment) fragment : null;
        // Entering picture-in-picture hides the controls. Leaving it calls
        // onPictureInPictureExited.
        if (isInPictureInPictureMode) {
            if (playbackFragment != null) {
                playbackFragment.hideControls();
            }
        } else if (playbackFragment != null) {
            playbackFragment.onPictureInPictureExited();
        }
    }

    @Override // android.app.Activity
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}

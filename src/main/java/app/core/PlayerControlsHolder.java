/*
 * Holds the views of a player's on-screen controls and manages how long they stay visible. The
 * constructor looks up every view from the root, may rebuild the button row for narrow screens,
 * shows or hides the picture-in-picture button by UI mode and attaches focus animations. A
 * main-thread handler drives two delayed tasks: one fades the controls out after hideDelayMs, and
 * the other hides the hint overlay three seconds after showProgressOverlay. pauseCount counts
 * nested pauses of the auto-hide, and a visible message also keeps the controls on screen.
 * updateTimes fills the time bar from the wall clock.
 */
package app.core;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class PlayerControlsHolder {
    /**
     * Screen width in dp at or below which wrapRowInScroller rearranges the rows; 1080 px at
     * density 2.625 is about 411 dp, so such a screen is rearranged.
     */
    private static final float LARGE_SCREEN_DP_THRESHOLD = 700.0f;

    /**
     * Its visibility and alpha together decide whether the controls count as shown.
     */
    public final View controlsView;
    public final View rootView;
    /**
     * Number of pauseAutoHide calls not yet matched by resumeAutoHide; while it is above zero, no
     * auto-hide is posted.
     */
    public int pauseCount;
    /**
     * Fades the controls out. Every method that posts it removes it first, so at most one copy is
     * pending.
     */
    public final Runnable autoHideTask;
    public final TextView chapterTitleView;
    public final View chapterContainer;
    public final TextView subtitleView;
    public final TextView errorView;
    public final ImageButton skipPreviousButton;
    public final ImageButton skipNextButton;
    public final ImageButton rewindButton;
    public final ImageButton playPauseButton;
    public final ImageButton fastForwardButton;
    public final ImageButton shuffleButton;
    public final View hintOverlay;
    public final ImageView posterImage;
    public final ProgressBar loadingSpinner;
    public final TextView titleView;
    public final TextView artistView;
    public final SeekBar timeBar;
    public final TextView startTimeView;
    public final TextView endTimeView;
    public final ImageButton volumeButton;
    public final ImageButton captionsButton;
    public final ImageButton settingsButton;
    public final ImageButton castButton;
    public final ImageButton fullscreenButton;
    public final ImageButton pipButton;
    /**
     * Bound to the main looper, so both posted tasks run on the UI thread.
     */
    public final Handler handler;
    public final TextView messageView;
    /**
     * Hides hintOverlay; only showProgressOverlay posts it.
     */
    public final Runnable hideOverlayTask;
    /**
     * Delay in milliseconds between the controls being shown and the start of their fade-out.
     */
    public final long hideDelayMs = 3000L;

    public PlayerControlsHolder(View rootView) {
        this.rootView = rootView;
        // A missing button id leaves a null field that throws NullPointerException in the focus
        // loop below.
        this.controlsView = rootView.findViewById(ResourceIds.controls);
        this.subtitleView = rootView.findViewById(ResourceIds.subtitle);
        this.titleView = rootView.findViewById(ResourceIds.title);
        this.artistView = rootView.findViewById(ResourceIds.artist);
        this.errorView = rootView.findViewById(ResourceIds.error);
        this.skipPreviousButton = rootView.findViewById(ResourceIds.skipPrevious);
        this.skipNextButton = rootView.findViewById(ResourceIds.skipNext);
        this.rewindButton = rootView.findViewById(ResourceIds.rewind);
        this.playPauseButton = rootView.findViewById(ResourceIds.lock);
        this.fastForwardButton = rootView.findViewById(ResourceIds.fastForward);
        this.shuffleButton = rootView.findViewById(ResourceIds.shuffle);
        this.chapterContainer = rootView.findViewById(ResourceIds.chapterContainer);
        this.chapterTitleView = rootView.findViewById(ResourceIds.chapterTitle);
        this.timeBar = rootView.findViewById(ResourceIds.timeBar);
        this.startTimeView = rootView.findViewById(ResourceIds.startTime);
        this.endTimeView = rootView.findViewById(ResourceIds.endTime);
        this.volumeButton = rootView.findViewById(ResourceIds.volume);
        this.captionsButton = rootView.findViewById(ResourceIds.captions);
        this.settingsButton = rootView.findViewById(ResourceIds.settings);
        this.castButton = rootView.findViewById(ResourceIds.cast);
        this.fullscreenButton = rootView.findViewById(ResourceIds.fullscreen);
        this.pipButton = rootView.findViewById(ResourceIds.pip);
        Context context = rootView.getContext();
        // Moves existing views without recreating them, so the references already stored in the
        // fields stay valid.
        wrapRowInScroller(context);
        Object systemService = context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing service, or one of another type, counts as null, which falls through to
        // showing the button.
        UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
        // Picture-in-picture is hidden on a television.
        if (uiModeManager == null || uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
            this.pipButton.setVisibility(View.VISIBLE);
        } else {
            this.pipButton.setVisibility(View.GONE);
        }
        ImageButton[] buttons = new ImageButton[]{this.skipPreviousButton, this.skipNextButton, this.rewindButton, this.playPauseButton, this.fastForwardButton, this.shuffleButton, this.volumeButton, this.captionsButton, this.settingsButton, this.castButton, this.fullscreenButton, this.pipButton};
        // All twelve buttons get the same focus animation; the listener captures the root's
        // context.
        for (ImageButton button : buttons) {
            button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    PlayerControlsHolder.animateFocus(context, view, hasFocus);
                }
            });
        }
        this.hintOverlay = this.rootView.findViewById(ResourceIds.hintOverlay);
        this.loadingSpinner = this.rootView.findViewById(ResourceIds.loadingSpinner);
        this.posterImage = this.rootView.findViewById(ResourceIds.posterImage);
        this.hideOverlayTask = new Runnable() {
            @Override
            public final void run() {
                PlayerControlsHolder.hideOverlay(PlayerControlsHolder.this);
            }
        };
        this.messageView = this.rootView.findViewById(ResourceIds.message);
        this.handler = new Handler(Looper.getMainLooper());
        this.autoHideTask = new Runnable() {
            @Override
            public final void run() {
                PlayerControlsHolder.runAutoHide(PlayerControlsHolder.this);
            }
        };
    }

    public final ImageButton getCaptionsButton() {
        return this.captionsButton;
    }

    /**
     * Gives the chapter text only while chapterContainer is VISIBLE; a hidden container yields
     * null even if the text view still holds an old title.
     */
    public final String getChapterTitle() {
        if (this.chapterContainer.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence text = this.chapterTitleView.getText();
        if (text != null) {
            return text.toString();
        }
        return null;
    }

    public final View getChapterContainer() {
        return this.chapterContainer;
    }

    public final TextView getChapterTitleView() {
        return this.chapterTitleView;
    }

    public final ImageButton getFastForwardButton() {
        return this.fastForwardButton;
    }

    public final ImageButton getFullscreenButton() {
        return this.fullscreenButton;
    }

    public final ImageButton getPlayPauseButton() {
        return this.playPauseButton;
    }

    public final TextView getEndTimeView() {
        return this.endTimeView;
    }

    public final TextView getStartTimeView() {
        return this.startTimeView;
    }

    public final SeekBar getTimeBar() {
        return this.timeBar;
    }

    public final ImageButton getCastButton() {
        return this.castButton;
    }

    public final ImageButton getPipButton() {
        return this.pipButton;
    }

    public final ImageButton getRewindButton() {
        return this.rewindButton;
    }

    public final ImageButton getVolumeButton() {
        return this.volumeButton;
    }

    public final ImageButton getShuffleButton() {
        return this.shuffleButton;
    }

    public final ImageButton getSettingsButton() {
        return this.settingsButton;
    }

    public final ImageButton getSkipPreviousButton() {
        return this.skipPreviousButton;
    }

    public final ImageButton getSkipNextButton() {
        return this.skipNextButton;
    }

    /**
     * Cancels any pending auto-hide first, so it cannot fire again during the fade; if the
     * controls are already hidden, nothing animates.
     */
    public final void hideControlsAnimated() {
        this.handler.removeCallbacks(this.autoHideTask);
        if (isControlsVisible()) {
            // After the 200 ms fade, the view goes GONE but keeps alpha 0, which showControls
            // resets before fading back in.
            this.controlsView.animate().alpha(0.0f).setDuration(200L).withEndAction(new Runnable() {
                @Override
                public final void run() {
                    PlayerControlsHolder.hideControls(PlayerControlsHolder.this);
                }
            }).start();
        }
    }

    /**
     * Each call needs one matching resumeAutoHide. pauseCount is raised before showControls, so
     * showControls posts no timer, and the removal after it clears any earlier one.
     */
    public final void pauseAutoHide() {
        this.pauseCount++;
        showControls();
        this.handler.removeCallbacks(this.autoHideTask);
    }

    /**
     * Controls in the middle of a fade-out still count as visible until alpha reaches zero.
     */
    public final boolean isControlsVisible() {
        return this.controlsView.getVisibility() == View.VISIBLE && this.controlsView.getAlpha() > 0.0f;
    }

    /**
     * Restarts the timer only while the controls are showing; with a visible message or a pause in
     * force, it only cancels the pending hide.
     */
    public final void scheduleAutoHide() {
        if (isControlsVisible()) {
            this.handler.removeCallbacks(this.autoHideTask);
            if (this.messageView.getVisibility() != View.VISIBLE && this.pauseCount == 0) {
                this.handler.postDelayed(this.autoHideTask, this.hideDelayMs);
            }
        }
    }

    public final void resumeAutoHide() {
        // Floors at zero, so extra resumes cannot drive the count negative: two pauses followed by
        // three resumes leave 0.
        this.pauseCount = RangesKt.coerceAtLeast(this.pauseCount - 1, 0);
        scheduleAutoHide();
    }

    public final void setTitles(String title, String artist, String album) {
        this.titleView.setText(title);
        this.artistView.setText(artist);
        this.subtitleView.setText(album);
        // New titles dismiss any shown message, which lets auto-hide be posted again.
        this.messageView.setVisibility(View.GONE);
    }

    /**
     * A null or blank title hides the chapter row, and errorView is hidden in both branches. A
     * real title also refreshes the clock window through updateTimes.
     */
    public final void setChapterTitle(String value) {
        if (value == null || StringsKt.isBlank(value)) {
            this.errorView.setVisibility(View.GONE);
            this.chapterContainer.setVisibility(View.GONE);
        } else {
            this.errorView.setVisibility(View.GONE);
            this.chapterContainer.setVisibility(View.VISIBLE);
            this.chapterTitleView.setText(value);
            updateTimes();
        }
    }

    /**
     * Disabling hides the seek buttons and makes the time bar swallow touches through
     * consumeTouch. Enabling removes that listener and shows the chapter row; disabling leaves the
     * chapter row as it was.
     */
    public final void setNavigationEnabled(boolean enabled) {
        if (enabled) {
            this.rewindButton.setVisibility(View.VISIBLE);
            this.fastForwardButton.setVisibility(View.VISIBLE);
            this.timeBar.setOnTouchListener(null);
            this.chapterContainer.setVisibility(View.VISIBLE);
        } else {
            this.rewindButton.setVisibility(View.GONE);
            this.fastForwardButton.setVisibility(View.GONE);
            this.timeBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    return PlayerControlsHolder.consumeTouch(view, motionEvent);
                }
            });
        }
    }

    // Shows a two-hour window starting at the current full hour, with progress at the current time.
    public final void updateTimes() {
        long currentTimeMillis = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMillis);
        // Truncates the time to the full hour.
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // Calendar and formatter both use the default time zone and locale, so the labels match
        // the device clock.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        this.startTimeView.setText(simpleDateFormat.format(new Date(timeInMillis)));
        // 7200000 ms is the two hours added for the end label.
        this.endTimeView.setText(simpleDateFormat.format(new Date(7200000 + timeInMillis)));
        // At 14:37:20, the labels read 14:00 and 16:00, and progress is 37*60+20 = 2240 of 7200.
        int secondsSinceHour = (int) ((currentTimeMillis - timeInMillis) / 1000);
        // Max and progress are both in seconds; 7200 is two hours.
        this.timeBar.setMax(7200);
        this.timeBar.setProgress(secondsSinceHour);
    }

    /**
     * Fades in over 200 ms, from alpha 0 when hidden or from the current alpha when already
     * showing, and restarts the auto-hide timer.
     */
    public final void showControls() {
        this.handler.removeCallbacks(this.autoHideTask);
        // A running fade-out is cancelled, so its end action cannot hide the controls again.
        this.controlsView.animate().cancel();
        if (!isControlsVisible()) {
            this.controlsView.setAlpha(0.0f);
            this.controlsView.setVisibility(View.VISIBLE);
        }
        this.controlsView.animate().alpha(1.0f).setDuration(200L).start();
        // Same gating as in scheduleAutoHide: a visible message or a nonzero pauseCount keeps the
        // controls up with no timer.
        if (this.messageView.getVisibility() != View.VISIBLE && this.pauseCount == 0) {
            this.handler.postDelayed(this.autoHideTask, this.hideDelayMs);
        }
    }

    /**
     * The message becomes visible before showControls runs, so no auto-hide is posted; it stays
     * until setTitles or setPlayState(true) hides it.
     */
    public final void showMessage(String text) {
        this.messageView.setText(text);
        this.messageView.setVisibility(View.VISIBLE);
        showControls();
    }

    /**
     * A maxLevel of zero or less gives 0 percent instead of dividing by zero.
     */
    public final void showProgressOverlay(int level, int maxLevel) {
        int percent;
        if (maxLevel > 0) {
            // Integer percentage; level 3 of 15 gives 20. level must stay below 21474837 or the
            // times-100 product overflows.
            percent = (level * 100) / maxLevel;
        } else {
            percent = 0;
        }
        this.loadingSpinner.setProgress(percent);
        // The same icon goes to both the poster and the fullscreen button. Level zero selects the
        // "on" icon.
        int iconRes = level == 0 ? R.drawable.hud_fullscreen_on : R.drawable.hud_fullscreen_off;
        this.posterImage.setImageResource(iconRes);
        this.fullscreenButton.setImageResource(iconRes);
        // Shown fully opaque. The earlier hide task is removed, so the overlay stays the full
        // three seconds after the latest call.
        this.hintOverlay.setVisibility(View.VISIBLE);
        this.hintOverlay.setAlpha(1.0f);
        this.handler.removeCallbacks(this.hideOverlayTask);
        this.handler.postDelayed(this.hideOverlayTask, 3000L);
    }

    /**
     * Starting playback also dismisses a message, so the next showControls or scheduleAutoHide can
     * post an auto-hide again.
     */
    public final void setPlayState(boolean playing) {
        if (playing) {
            this.playPauseButton.setImageResource(R.drawable.hud_pause);
            this.messageView.setVisibility(View.GONE);
        } else {
            this.playPauseButton.setImageResource(R.drawable.hud_play);
        }
    }

    public final void setFullscreenIcon(boolean fullscreen) {
        if (fullscreen) {
            this.fullscreenButton.setImageResource(R.drawable.hud_fullscreen_on);
        } else {
            this.fullscreenButton.setImageResource(R.drawable.hud_fullscreen_off);
        }
    }

    /**
     * Removes both pending tasks but changes no visibility, so the controls and the overlay stay
     * as they are until shown or hidden explicitly.
     */
    public final void cancelAllHides() {
        this.handler.removeCallbacks(this.autoHideTask);
        this.handler.removeCallbacks(this.hideOverlayTask);
    }

    // On narrow screens, wraps the button row in a horizontal scroller and places the secondary row above it.
    public final void wrapRowInScroller(Context context) {
        LinearLayout linearLayout;
        View secondaryRow;
        // Pixel width divided by density gives dp. The rearrangement runs only at 700 dp or less,
        // when the root is a ConstraintLayout holding a LinearLayout buttonRow that contains
        // secondaryRow; otherwise the layout is left untouched.
        if (context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density <= LARGE_SCREEN_DP_THRESHOLD) {
            boolean isConstraintLayout = this.rootView instanceof ConstraintLayout;
            ConstraintLayout constraintLayout = null;
            if (isConstraintLayout) {
                constraintLayout = (ConstraintLayout) this.rootView;
            }
            if (constraintLayout != null) {
                View rowView = constraintLayout.findViewById(ResourceIds.buttonRow);
                if (!(rowView instanceof LinearLayout)) {
                    rowView = null;
                }
                if (rowView != null && (secondaryRow = (linearLayout = (LinearLayout) rowView).findViewById(ResourceIds.secondaryRow)) != null) {
                    ViewGroup.LayoutParams layoutParams = linearLayout.getLayoutParams();
                    if (!(layoutParams instanceof ConstraintLayout.LayoutParams)) {
                        layoutParams = null;
                    }
                    ConstraintLayout.LayoutParams currentParams = (ConstraintLayout.LayoutParams) layoutParams;
                    // A row whose params are not ConstraintLayout params stops here, before any
                    // view is moved.
                    if (currentParams == null) {
                        return;
                    }
                    // Copies the row's constraints, so the scroller takes the row's place.
                    ConstraintLayout.LayoutParams scrollerParams = new ConstraintLayout.LayoutParams(currentParams);
                    scrollerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    scrollerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // Both views are detached before being re-added, since Android refuses to add
                    // a view that still has a parent.
                    constraintLayout.removeView(linearLayout);
                    linearLayout.removeView(secondaryRow);
                    // Inside the scroller, the row keeps its natural width, so it can be wider
                    // than the screen and scroll sideways.
                    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
                    // A generated id lets the secondary row's bottom be constrained to the
                    // scroller.
                    horizontalScrollView.setId(View.generateViewId());
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);
                    horizontalScrollView.setFocusable(false);
                    // The scroller itself never takes focus; the buttons inside it do.
                    horizontalScrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    // With clipping off, children may draw beyond the scroller's bounds.
                    horizontalScrollView.setClipChildren(false);
                    horizontalScrollView.setClipToPadding(false);
                    horizontalScrollView.addView(linearLayout);
                    constraintLayout.addView(horizontalScrollView, scrollerParams);
                    ConstraintLayout.LayoutParams rowParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.hud_secondary_row_height));
                    // Constrained to the parent's start and end, so the row spans the full width.
                    rowParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                    rowParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                    // Places the secondary row directly above the scroller.
                    rowParams.bottomToTop = horizontalScrollView.getId();
                    // Margins are dp turned into pixels: at density 3, 8 dp is 24 px and 16 dp is
                    // 48 px, truncated to int.
                    rowParams.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
                    rowParams.setMarginStart((int) (16 * context.getResources().getDisplayMetrics().density));
                    rowParams.setMarginEnd((int) (16 * context.getResources().getDisplayMetrics().density));
                    constraintLayout.addView(secondaryRow, rowParams);
                }
            }
        }
    }

    /**
     * Plays the gained or lost animation resource on the view; every control button's focus
     * listener calls it.
     */
    public static void animateFocus(Context context, View v, boolean hasFocus) {
        if (hasFocus) {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.hud_focus_gained));
        } else {
            v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.hud_focus_lost));
        }
    }

    public static void hideOverlay(PlayerControlsHolder holder) {
        holder.hintOverlay.setVisibility(View.GONE);
    }

    /**
     * End action of the fade-out; it leaves alpha at zero.
     */
    public static void hideControls(PlayerControlsHolder holder) {
        holder.controlsView.setVisibility(View.GONE);
    }

    /**
     * Body of autoHideTask, which runs on the handler's main thread.
     */
    public static void runAutoHide(PlayerControlsHolder holder) {
        holder.hideControlsAnimated();
    }

    /**
     * Returns true for every event, so the time bar cannot be dragged while this listener is set.
     */
    public static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }
}

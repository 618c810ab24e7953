/*
 * Collects ids as named static ints: three numeric literals and HUD view ids taken from R.id. Each
 * HUD field reads its R.id value once, in declaration order, when the class is initialized.
 */
package app.core;

/**
 * Holds the HUD view ids (and three numeric ids) as static but non-final ints, so they are not
 * compile-time constants; readers see the current value, and a reassignment affects them.
 */
public abstract class ResourceIds {

    /**
     * Unlike the HUD fields below, these three are set from literals rather than from R.
     */
    public static int resIdA = 2130968624;

    public static int resIdB = 2130969302;

    public static int resIdC = 2130969540;

    /**
     * Each field keeps the R.id value read at class initialization; it does not follow R
     * afterwards and changes only when assigned.
     */
    public static int controls = R.id.hud_controls;
    public static int subtitle = R.id.hud_subtitle;
    public static int title = R.id.hud_title;
    public static int artist = R.id.hud_artist;
    public static int error = R.id.hud_error;
    public static int skipPrevious = R.id.hud_skip_previous;
    public static int skipNext = R.id.hud_skip_next;
    public static int rewind = R.id.hud_rewind;
    public static int lock = R.id.hud_lock;
    public static int fastForward = R.id.hud_fast_forward;
    public static int shuffle = R.id.hud_shuffle;
    public static int chapterContainer = R.id.hud_chapter_container;
    public static int chapterTitle = R.id.hud_chapter_title;
    public static int timeBar = R.id.hud_time_bar;
    public static int startTime = R.id.hud_start_time;
    public static int endTime = R.id.hud_end_time;
    public static int volume = R.id.hud_volume;
    public static int captions = R.id.hud_captions;
    public static int settings = R.id.hud_settings;
    public static int cast = R.id.hud_cast;
    public static int fullscreen = R.id.hud_fullscreen;
    public static int pip = R.id.hud_pip;
    public static int hintOverlay = R.id.hud_hint_overlay;
    public static int loadingSpinner = R.id.hud_loading_spinner;
    public static int posterImage = R.id.hud_poster_image;
    public static int message = R.id.hud_message;
    public static int buttonRow = R.id.hud_button_row;
    public static int secondaryRow = R.id.hud_secondary_row;
}

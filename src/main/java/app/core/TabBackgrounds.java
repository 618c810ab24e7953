/*
 * Holds two drawable ids in static fields, one for the active background and one for the inactive
 * background.
 */
package app.core;

/**
 * Copies of R.drawable values used as backgrounds. The fields are not final.
 */
public abstract class TabBackgrounds {

    public static int tabBackgroundActive = R.drawable.selector_youtube_category_selected;
    public static int tabBackgroundInactive = R.drawable.selector_youtube_category;
}

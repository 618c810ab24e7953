package app.core;

/**
 * String resource ids.
 */
public abstract class StringIds {
    /**
     * These fields are static but not final, so any class can reassign them.
     */
    public static int stringId1 = R.string.menu_live_lyric_settings;
    public static int stringId2 = R.string.subtitle_absent_text;
    public static int stringId3 = R.string.artist_external_links_artist_resources_header;
    public static int stringId4 = R.string.pref_dialog_clear_editor_drawer_tool_visibility;
    public static int stringId5 = R.string.drawer_menu_default_icon_description;
}

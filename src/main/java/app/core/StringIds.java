/*
 * Exposes string resource ids from the generated R class as static int fields; the fields are not
 * final and hold ids, so the text needs a Resources lookup.
 */
package app.core;

/**
 * String resource ids.
 */
public abstract class StringIds {
    public static int menuLiveLyricSettings = R.string.menu_live_lyric_settings;
    public static int subtitleAbsentText = R.string.subtitle_absent_text;
    public static int artistExternalLinksArtistResourcesHeader = R.string.artist_external_links_artist_resources_header;
    public static int prefDialogClearEditorDrawerToolVisibility = R.string.pref_dialog_clear_editor_drawer_tool_visibility;
    public static int drawerMenuDefaultIconDescription = R.string.drawer_menu_default_icon_description;
}

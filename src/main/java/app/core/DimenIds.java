/*
 * Exposes dimension resource ids from the generated R class as static int fields, so callers
 * reference them through one class.
 */
package app.core;

/**
 * Dimension resource ids.
 */
public abstract class DimenIds {
    /**
     * Fields hold resource ids, not sizes, so turning one into pixels needs a Resources lookup.
     * They are not final, so any code can reassign them and later readers see the new id.
     */
    public static int drawCardHeightRatio = R.dimen.draw_card_height_ratio;
    public static int drawCardWidthRatio = R.dimen.draw_card_width_ratio;
    public static int drawWidthRatio = R.dimen.draw_width_ratio;
    public static int noteViewButtonSize = R.dimen.note_view_button_size;
    public static int songLibraryNavigationRailsWidth = R.dimen.song_library_navigation_rails_width;
    public static int videoPlayerLandscapeDrawerBottomSheetSizeSmall = R.dimen.video_player_landscape_drawer_bottom_sheet_size_small;
    public static int videoPlayerStartEndMargin = R.dimen.video_player_start_end_margin;
    public static int playlistTileMargin = R.dimen.playlist_tile_margin;
    public static int noteViewDragHandleCircleSize = R.dimen.note_view_drag_handle_circle_size;
    public static int categoryButtonHeight = R.dimen.category_button_height;
    public static int statusBarIconSize = R.dimen.status_bar_icon_size;
    public static int loopRegionBubbleLength = R.dimen.loop_region_bubble_length;
    public static int lyricIndicatorRightMargin = R.dimen.lyric_indicator_right_margin;
    /**
     * The channel fields read resources whose names carry an extra prefix that the field names
     * leave out.
     */
    public static int channelAvatarExpanded = R.dimen.youtube_channel_avatar_expanded;
    public static int channelAvatarCollapsed = R.dimen.youtube_channel_avatar_collapsed;
    public static int channelHeaderPaddingExpanded = R.dimen.youtube_channel_header_padding_expanded;
    public static int channelHeaderPaddingCollapsed = R.dimen.youtube_channel_header_padding_collapsed;
}

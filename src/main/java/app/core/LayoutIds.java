/*
 * Exposes layout resource ids as static ints under mixed naming styles. Any code that reads them
 * gets the last value assigned.
 */
package app.core;

/**
 * Copies of R.layout values, read once when the class initializes. The fields are not final.
 */
public abstract class LayoutIds {

    public static int login_activity = R.layout.login_activity;
    public static int episode_item = R.layout.episode_item;
    public static int fragmentYoutubeChannel = R.layout.fragment_youtube_channel;
    public static int details_activity = R.layout.details_activity;
    public static int error_activity = R.layout.error_activity;
    public static int DIALOG_OPTION_PICKER = R.layout.dialog_option_picker;
    public static int ITEM_OPTION = R.layout.item_option;
}

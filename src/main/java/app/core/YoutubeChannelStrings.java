/*
 * Holds the YouTube channel screen's string resource ids in static fields, so readers take each id
 * through these fields. Reassigning a field changes which text every later reader shows.
 */
package app.core;

/**
 * Copies of the R.string values the YouTube channel screen shows. The fields are not final.
 */
public abstract class YoutubeChannelStrings {

    public static int youtubeLabel = R.string.category_youtube;
    public static int youtubeSubscriberCount = R.string.youtube_subscriber_count;
    public static int youtubeVideoExtractFailed = R.string.youtube_play_failed;
    public static int youtubeChannelNoTabs = R.string.youtube_channel_no_tabs;
    public static int youtubeChannelLoadFailed = R.string.youtube_channel_load_failed;
    public static int youtubeChannelEmpty = R.string.youtube_channel_empty;
    public static int youtubeChannelVideosFailed = R.string.youtube_channel_videos_failed;
}

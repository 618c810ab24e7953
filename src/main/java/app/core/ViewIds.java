package app.core;

/**
 * Copies of R.id values, read once when the class initializes. The fields are not final.
 */
public abstract class ViewIds {

    public static int idFirst = R.id.main_browse_fragment;
    public static int idSecond = R.id.subtitles;
    public static int idThird = R.id.videoView;
}

/*
 * Copies sixteen values from R.id into public, non-final static int fields with the same names,
 * read once when ViewIds is initialized.
 */
package app.core;

public abstract class ViewIds {

    /**
     * Reassigning any of these fields later changes only the copy held here, not R.id.
     */
    public static int main_browse_fragment = R.id.main_browse_fragment;
    public static int subtitles = R.id.subtitles;
    public static int videoView = R.id.videoView;
    public static int ivBackground = R.id.ivBackground;
    public static int tvAppVersion = R.id.tvAppVersion;
    public static int progressRegister = R.id.progressRegister;
    public static int tvRegisterStatus = R.id.tvRegisterStatus;
    public static int layoutDeviceId = R.id.layoutDeviceId;
    public static int tvDeviceId = R.id.tvDeviceId;
    public static int btnCopyId = R.id.btnCopyId;
    public static int tvAccountStatus = R.id.tvAccountStatus;
    public static int tvActivationGuide = R.id.tvActivationGuide;
    public static int btnEnterApp = R.id.btnEnterApp;
    public static int btnRetry = R.id.btnRetry;
    public static int details_fragment = R.id.details_fragment;
    public static int error_fragment = R.id.error_fragment;
}

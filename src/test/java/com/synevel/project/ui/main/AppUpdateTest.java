/*
 * Each test starts from a logged-in Free device, builds MainActivity and waits for the offer
 * dialog naming v1.1.0. The first test registers archive info for the download path so the package
 * check passes and an install intent follows. The second sets the installed versionCode to 0 so
 * the offer is forced. It registers no archive info, so the downloaded file fails the check.
 */
package com.synevel.project.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;
import com.synevel.project.Waits;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.core.PreferencesHelper;

/** The main screen offers the backend's newer build, downloads, checks and installs it. */
@RunWith(AppTestRunner.class)
public class AppUpdateTest extends BackendTest {

    private MainActivity activity;

    @Before
    public void startBackend() {
        backend.putDevice(PreferencesHelper.getDeviceId(app), "Free");
        app.getSharedPreferences("SenTvPrefs", 0).edit().putBoolean("is_logged_in", true).putInt("saved_vip", 1).commit();
    }

    private Dialog offered() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> Dialogs.showing("v1.1.0") != null);
        return Dialogs.showing("v1.1.0");
    }

    @Test
    public void newerBuildIsDownloadedCheckedAndInstalled() {
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        // The archive info is registered for the exact path the app downloads to and carries this
        // app's package name, so checking the downloaded file finds a matching package.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        Dialog update = offered();
        assertEquals(View.VISIBLE, update.findViewById(R.id.btnLater).getVisibility());
        update.findViewById(R.id.btnUpdate).performClick();
        Waits.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // A content URI rather than a file path means the APK reaches the installer through the
        // app's FileProvider under its downloads path.
        assertEquals("content://com.synevel.project.fileprovider/downloads/update.apk", install.getData().toString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void forcedUpdateCannotBeDismissedAndABadDownloadClosesTheApp() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Dialog update = offered();
        assertEquals(View.GONE, update.findViewById(R.id.btnLater).getVisibility());
        assertEquals(View.VISIBLE, update.findViewById(R.id.tvWarning).getVisibility());
        // Calling onBackPressed directly on the dialog leaves it showing only if the forced dialog
        // ignores back presses.
        update.onBackPressed();
        assertTrue(update.isShowing());

        update.findViewById(R.id.btnUpdate).performClick();
        Waits.until(activity::isFinishing);
        assertEquals("Gagal mengunduh: Berkas pembaruan tidak valid.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Walks one device that is not logged in from the main screen to the login screen. It goes through
 * a failed registration while the backend is down, a retry once the stub is started and seeded,
 * copying the device id, and entering the app. No stub may run at first, which is why this class
 * does not extend BackendTest. It starts the stub itself mid-test, and the teardown stops it only
 * if it was started.
 */
package com.synevel.project.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.synevel.project.AppTestRunner;
import com.synevel.project.Waits;
import com.synevel.project.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.ViewIds;
import stubs.backend.BackendStub;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void deviceNotLoggedInRegistersOnRetryCopiesItsIdAndEnters() {
        // Overrides the id AppTestRunner's lifecycle set before this test, so the stub can later
        // be seeded with the same id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "tv-login-free");

        // create() only: an activity that finishes in onCreate goes on to onDestroy
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        // MainActivity is expected to start LoginActivity and finish itself when the device is not
        // logged in.
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // the backend is down: the connection message in red, with Retry
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        Waits.until(() -> login.btnRetry.getVisibility() == View.VISIBLE);
        assertEquals("Dashin TV v1.0", ((TextView) login.findViewById(ViewIds.tvAppVersion)).getText().toString());
        assertEquals("Koneksi gagal. Periksa jaringan Anda.", login.tvRegisterStatus.getText().toString());
        assertEquals(Color.parseColor("#FF5555"), login.tvRegisterStatus.getCurrentTextColor());

        // Starting the stub only now makes the first attempt fail. putDevice registers the id set
        // above as a Free account, so the retry succeeds.
        backend = BackendStub.start();
        backend.putDevice("tv-login-free", "Free");
        login.btnRetry.performClick();
        Waits.until(() -> login.layoutDeviceId.getVisibility() == View.VISIBLE);
        assertEquals("tv-login-free", login.tvDeviceId.getText().toString());
        assertEquals("Status: Free", login.tvAccountStatus.getText().toString());
        assertEquals(Color.parseColor("#FFD700"), login.tvAccountStatus.getCurrentTextColor());
        assertEquals(View.GONE, login.btnRetry.getVisibility());

        // The toast and clipboard are read straight after the click, with no wait, so copying must
        // happen synchronously on the main thread.
        login.btnCopyId.performClick();
        assertEquals("Kode ID disalin!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
        assertEquals("tv-login-free", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(View.VISIBLE, login.btnEnterApp.getVisibility());
        login.btnEnterApp.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}

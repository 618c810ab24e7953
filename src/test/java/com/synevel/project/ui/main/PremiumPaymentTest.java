/*
 * Drives the Premium purchase on MainActivity against the backend that BackendTest provides. Setup
 * makes the device Free both on the backend and in SenTvPrefs. Each test then calls openInvoice,
 * which clicks the premium button, picks the first entry of the plan dialog and waits for the
 * checkout dialog. openInvoice must run first because it sets the payment field the tests click
 * and watch. One test checks an unpaid invoice and cancels it. The other marks the invoice paid on
 * the backend and waits for the app to close the dialog and switch the account, the plan text and
 * the playlist spinner to Premium.
 */
package com.synevel.project.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.synevel.project.AppTestRunner;
import com.synevel.project.BackendTest;
import com.synevel.project.R;
import com.synevel.project.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.core.PreferencesHelper;

/** A Free device buys Premium from the main screen's top bar. */
@RunWith(AppTestRunner.class)
public class PremiumPaymentTest extends BackendTest {

    private MainActivity activity;
    private Dialog payment;

    @Before
    public void freeDevice() {
        // The backend and the stored prefs must agree that the device is Free (saved_vip 1,
        // account type Free), so the screen opens logged in on the Free plan instead of asking for
        // a login.
        backend.putDevice(PreferencesHelper.getDeviceId(app), "Free");
        app.getSharedPreferences("SenTvPrefs", 0).edit().putBoolean("is_logged_in", true).putInt("saved_vip", 1)
                .putString("saved_account_type", "Free").commit();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the tests click them.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Buys one month; returns the invoice id of the checkout page shown. */
    private String openInvoice() {
        activity.findViewById(R.id.premium_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The payment dialog appears only after the invoice request returns, so the test polls for
        // it instead of reading it right away.
        Waits.until(() -> MainActivity.getPaymentDialog(activity) != null);
        payment = MainActivity.getPaymentDialog(activity);
        String url = shadowOf((WebView) payment.findViewById(R.id.payment_web)).getLastLoadedUrl();
        // The invoice id is whatever follows the backend's pay/ path in the URL the WebView loaded
        // last; for a base URL B and a loaded page B + "pay/abc", the id is abc.
        String invoiceId = url.substring((backend.baseUrl() + "pay/").length());
        // The info line must name the same invoice and the one-month price, which ties the text to
        // the checkout page that is shown.
        assertEquals("Tagihan " + invoiceId + ": Rp 25000", ((TextView) payment.findViewById(R.id.payment_info)).getText().toString());
        return invoiceId;
    }

    @Test
    public void invoiceIsShownCheckedAndCancelled() {
        String invoiceId = openInvoice();
        // Checking before any payment reaches the backend only produces the not-yet-paid toast,
        // and the dialog stays open.
        payment.findViewById(R.id.payment_check).performClick();
        Waits.until(() -> "Pembayaran belum masuk.".equals(ShadowToast.getTextOfLatestToast()));
        payment.findViewById(R.id.payment_cancel).performClick();
        // Cancel closes the dialog asynchronously; the next assertion shows that the app also told
        // the backend to cancel the invoice.
        Waits.until(() -> !payment.isShowing());
        assertEquals("CANCELLED", backend.invoice(invoiceId).status);
    }

    @Test
    public void paidInvoiceMakesTheDevicePremium() {
        // No button is pressed here: marking the invoice paid on the backend is enough, and the
        // app must notice it and close the dialog by itself.
        backend.markInvoicePaid(openInvoice());
        Waits.until(() -> !payment.isShowing());
        assertEquals("Pembayaran Berhasil! Akun Anda kini Premium.", ShadowToast.getTextOfLatestToast());
        // saved_vip goes from 1, set in setup, to 2 once the payment is seen.
        assertEquals(2, app.getSharedPreferences("SenTvPrefs", 0).getInt("saved_vip", 0));
        assertEquals("Paket: Premium", ((TextView) activity.findViewById(R.id.plan_text)).getText().toString());
        Spinner playlists = activity.findViewById(R.id.spinner_playlist);
        // The spinner is filled again after the upgrade, so the test waits for the two entries
        // instead of asserting at once.
        Waits.until(() -> playlists.getAdapter() != null && playlists.getAdapter().getCount() == 2);
    }
}

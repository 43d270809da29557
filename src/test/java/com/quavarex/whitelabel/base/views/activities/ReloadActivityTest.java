/*
 * Drives the wallet reload flow against the test backend. openReload signs in, opens the Pay tab,
 * taps add money and waits for the reload screen's biz info. pay types an amount, taps reload and
 * follows the payment page it starts. browse plays the browser's part and hands the gateway's
 * redirect to the page. The tests then compare the backend balance and the shown balance after a
 * paid and an unpaid reload, and check that out-of-range amounts are refused.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;
import com.quavarex.whitelabel.base.views.fragments.TabScreens;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Reload the wallet: from the pay tab's add money, an amount, the gateway page, the new balance. */
public class ReloadActivityTest extends TabScreens {

    /** Add money from the pay tab, with or without a catalogue loaded on this install before. */
    static ReloadActivity openReload(boolean catalogueLoaded) throws Exception {
        signIn();
        if (catalogueLoaded) {
            catalogueFetched();
        }
        HomeScreenFragment home = openTab("Pay_tab");
        home.getView().findViewById(R.id.btn_reload).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ReloadActivity reload = follow(home.getActivity(), ReloadActivity.class);
        // The screen is returned only once its biz info has arrived, so callers can type and tap
        // on a loaded screen.
        waitUntil(() -> reload.bizInfo != null);
        return reload;
    }

    static PaymentWebviewActivity pay(ReloadActivity reload, String amount) {
        ((EditText) reload.findViewById(R.id.reload_amt)).setText(amount);
        reload.findViewById(R.id.bttn_reload).performClick();
        waitUntil(() -> { // screens started late by earlier steps (the splash) are passed over
            android.content.Intent next = shadowOf(reload).peekNextStartedActivity();
            // An intent with no component, or for another class, is consumed and the wait goes on.
            // So a true result means the next intent opens PaymentWebviewActivity.
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(PaymentWebviewActivity.class.getName()))) {
                shadowOf(reload).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return follow(reload, PaymentWebviewActivity.class);
    }

    /** What the device's browser does with the gateway page: follows its redirect back to the app. */
    static void browse(PaymentWebviewActivity page) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(page.getIntent().getStringExtra("payment_url")).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read here; any
        // other status forwards nothing.
        c.setInstanceFollowRedirects(false);
        if (c.getResponseCode() == 302) {
            WebView web = page.findViewById(R.id.web_payment);
            // The redirect target goes to the app's own WebView client, as if the page had
            // navigated there.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, c.getHeaderField("Location"));
        }
    }

    static double balance() throws Exception {
        // The balance is read from the first object in "objects" for biz 1.
        return new JSONObject(call("GET", "/api/v1/userbizinfo/?biz_id=1")).getJSONArray("objects").getJSONObject(0).getDouble("balance");
    }

    @Test
    public void paidReloadCreditsTheWallet() throws Exception {
        ReloadActivity reload = openReload(false);
        PaymentWebviewActivity page = pay(reload, "250.75");
        // The amount travels in hundredths: 250.75 becomes 25075.
        assertEquals(25075, page.getIntent().getIntExtra("amount", 0));
        backend.markPaid(page.getIntent().getStringExtra("srvrTxnID"));
        browse(page);
        waitUntil(() -> ((EditText) reload.findViewById(R.id.reload_amt)).getText().length() == 0);
        // The wallet starts at 500 (the unpaid test keeps that figure), so 500 + 250.75 = 750.75.
        assertEquals(750.75, balance(), 0.001);
        assertEquals("\u20b9750.75", text(reload.getWindow().getDecorView(), R.id.curr_bal));
    }

    @Test
    public void unpaidReloadLeavesTheBalance() throws Exception {
        ReloadActivity reload = openReload(true);
        PaymentWebviewActivity page = pay(reload, "250");
        browse(page);
        page.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(page::isFinishing);
        String txn = page.getIntent().getStringExtra("srvrTxnID");
        waitUntil(() -> {
            try {
                // Any checked exception from the request or the parse is rethrown as an
                // AssertionError carrying the cause.
                return new JSONObject(call("GET", "/payments/callback/" + txn)).getInt("status") == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The transaction was never marked paid, so the balance stays at 500, shown with two
        // decimals.
        assertEquals(500.0, balance(), 0.001);
        assertEquals("\u20b9500.00", text(reload.getWindow().getDecorView(), R.id.curr_bal));
    }

    @Test
    public void amountMustFitUnderTheWalletLimit() throws Exception {
        ReloadActivity reload = openReload(true);
        EditText amount = reload.findViewById(R.id.reload_amt);
        // An empty field, zero and 9600 (above the 9500 cap in the message) each set the same
        // field error.
        for (String wrong : new String[] {"", "0", "9600"}) {
            amount.setText(wrong);
            reload.findViewById(R.id.bttn_reload).performClick();
            assertEquals("Enter an amount from 1 to 9500", String.valueOf(amount.getError()));
        }
        waitUntil(() -> true);
        // Every intent started after the refused taps must have no component, so none of them
        // names a screen class.
        for (android.content.Intent i; (i = shadowOf(reload).getNextStartedActivity()) != null; ) {
            assertNull(i.getComponent());
        }
    }
}

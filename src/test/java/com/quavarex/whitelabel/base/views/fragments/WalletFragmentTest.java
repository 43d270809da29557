/*
 * Opens the wallet from the settings tab's wallet card after seeding two settled wallet reloads.
 * It then checks the balance, the transaction rows with the later reload first, and the pay
 * panel's code and card number. paidReload starts a payment, marks it paid on the backend and
 * calls the payment callback, so each reload is settled before the screen reads the wallet.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.FragmentPresenterActivity;
import org.json.JSONObject;
import org.junit.Test;

/** Wallet: from the settings' wallet card, the balance, the transactions and the pay code panel. */
public class WalletFragmentTest extends TabScreens {

    /** A wallet reload paid at the gateway and settled (set-up of the user's transactions). */
    static void paidReload(int amount) throws Exception {
        // The amount is sent in hundredths, so 100 goes out as 10000. The txn_id from the response
        // ties the markPaid and callback steps to this payment.
        String txn = new JSONObject(call("GET", "/payments/init/1/?amount=" + amount * 100 + "&purpose=wallet_reload")).getString("txn_id");
        backend.markPaid(txn);
        call("GET", "/payments/callback/" + txn);
    }

    @Test
    public void walletShowsBalanceTransactionsAndPayCode() throws Exception {
        signIn();
        paidReload(100);
        paidReload(200);
        SettingsFragment settings = openTab("Settings_tab");
        settings.getView().findViewById(R.id.wallet_card).performClick();
        FragmentPresenterActivity screen = follow(settings.getActivity(), FragmentPresenterActivity.class);
        View v = screen.fragment.getView();
        RecyclerView list = v.findViewById(R.id.wallet_transaction_list);
        // A balance of 800.00 after reloads of 100 and 200 means the wallet already held 500
        // before them.
        waitUntil(() -> text(v, R.id.balance_view).equals("\u20b9 800.00") && list.getChildCount() == 2);
        assertEquals(true, text(list.getChildAt(0), R.id.txn_comments).contains("Wallet reload"));
        assertTrue(text(list.getChildAt(0), R.id.transaction_amount).contains("200"));
        assertTrue(text(list.getChildAt(1), R.id.transaction_amount).contains("100"));
        v.findViewById(R.id.btn_pay).performClick();
        // Tapping pay makes the hidden panel visible at once, while its code may arrive later.
        assertEquals(View.VISIBLE, v.findViewById(R.id.hidden_panel).getVisibility());
        waitUntil(() -> text(v, R.id.card_pin).equals(HomeScreenFragmentTest.codeOrNull(0)));
        assertEquals(prefs().getString("cardNumber", "-"), text(v, R.id.card_number));
    }
}

/*
 * Checks the offers tab. openOffers opens it, keeps the fragment in a static field and waits for
 * two coupon rows; coupons reads the applied code that the app keeps in its offers preferences, or
 * null when none is applied. A signed-in user applies a coupon and then removes it. A guest's tap
 * stores nothing and leads, through a dialog, to the log-in screen with sign-up shown.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Offers: the coupons the backend serves, applying and removing one; a guest is asked to log in. */
public class OffersFragmentV3Test extends TabScreens {

    /**
     * Set by each openOffers call; the guest test reads the hosting activity from it.
     */
    static OffersFragmentV3 offers;

    static RecyclerView openOffers() {
        offers = openTab("Offers_tab_v2");
        RecyclerView list = offers.getView().findViewById(R.id.offers_recycler_view);
        waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
        return list;
    }

    static String coupons() {
        // Mode 0 is MODE_PRIVATE.
        return app().getSharedPreferences("shared_pref.no_offers", 0).getString("offer.redemption.code", null);
    }

    @Test
    public void appliedCouponIsKeptUntilRemoved() {
        signIn();
        RecyclerView list = openOffers();
        assertEquals("WELCOME50", text(list.getChildAt(0), R.id.offer_coupon_code));
        assertEquals("SAVE10", text(list.getChildAt(1), R.id.offer_coupon_code));
        list.getChildAt(1).findViewById(R.id.offer_apply_coupon).performClick();
        // The code is stored at the tap, before the dialog is answered.
        assertEquals("SAVE10", coupons());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> text(list.getChildAt(1), R.id.offer_apply_coupon).equals("Applied"));
        // The untouched row keeps its Apply label.
        assertEquals("Apply", text(list.getChildAt(0), R.id.offer_apply_coupon));
        list.getChildAt(1).findViewById(R.id.offer_apply_coupon).performClick();
        // Tapping the applied coupon again removes the stored code at once.
        assertEquals(null, coupons());
        waitUntil(() -> text(list.getChildAt(1), R.id.offer_apply_coupon).equals("Apply"));
    }

    @Test
    public void guestIsAskedToLogIn() {
        RecyclerView list = openOffers();
        list.getChildAt(0).findViewById(R.id.offer_apply_coupon).performClick();
        assertEquals(null, coupons());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(true, opened(offers.getActivity(), LoginActivityV3.class).getBooleanExtra("show_signup", false));
    }
}

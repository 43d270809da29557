/*
 * Drives the rewards tab through sign-in, the reward list, a reward's details screen and the
 * claimed list. openRewards waits for the list, and row finds a laid-out row by its name text.
 * redeem clicks that row, starts the details screen from the intent the tab fired, taps redeem and
 * waits until the button shows a code. The tests then check the points before and after the claim,
 * the expiry, the backend's points, the claims count, the list contents and copying the code.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.adapters.RewardsListActivity;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.RewardsClaimedActivity;
import com.quavarex.whitelabel.base.views.activities.RewardsDetailsActivity;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Rewards: the list with the user's points, a reward's details, redeeming it, the claimed list. */
public class RewardsFragmentTest extends TabScreens {

    /**
     * Both tests start here. The wait needs three items in the adapter and also more than one
     * attached child, because row only looks at attached children.
     */
    static RewardsFragment openRewards() {
        signIn();
        RewardsFragment rewards = openTab("Rewards_tab");
        RecyclerView list = rewards.getView().findViewById(R.id.rwd_list);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
        return rewards;
    }

    /**
     * Only the children laid out at this moment are searched, so a reward outside them is reported
     * as missing. It throws instead of returning null so that a wrong name fails right here.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.rwd_name).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    static RewardsDetailsActivity redeem(RewardsFragment rewards, String name) {
        row(rewards.getView().findViewById(R.id.rwd_list), name).performClick();
        RewardsDetailsActivity details = follow(rewards.getActivity(), RewardsDetailsActivity.class);
        details.findViewById(R.id.rwd_reddem_btn).performClick();
        // The button's text becomes the redeem code once the claim is done, so the "RW" prefix
        // marks that the call finished.
        waitUntil(() -> text(details.getWindow().getDecorView(), R.id.rwd_reddem_btn).startsWith("RW"));
        return details;
    }

    @Test
    public void redeemedRewardShowsItsCodeAndJoinsTheClaimedList() throws Exception {
        RewardsFragment rewards = openRewards();
        View v = rewards.getView();
        assertEquals("240", text(v, R.id.rwd_user_points));
        RewardsDetailsActivity details = redeem(rewards, "Free Masala Tea");
        assertEquals("Free Masala Tea", text(details.getWindow().getDecorView(), R.id.rwd_details_title));
        // The expected expiry is now plus 30 × 86,400,000 = 2,592,000,000 ms, formatted as full
        // month name, day and year.
        String in30Days = new SimpleDateFormat("MMMM d, yyyy").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        assertTrue(text(details.getWindow().getDecorView(), R.id.rwd_details_exp).startsWith("Claim this reward by\n" + in30Days));
        // The points fall from 240 to 90, so this claim cost 150. Both the backend's record and
        // the cached "points" preference must show the new total.
        assertEquals(90, new JSONObject(call("GET", "/api/v1/userbizinfo/?biz_id=1")).getJSONArray("objects").getJSONObject(0).getInt("points"));
        assertEquals("90", prefs().getString("points", ""));
        waitUntil(() -> text(v, R.id.rwds_claims_count).equals("1"));
        RecyclerView rewardList = v.findViewById(R.id.rwd_list);
        // Three distinct titles among three items show that the list reloaded after the claim
        // without adding duplicate entries.
        assertEquals(3, ((RewardsListActivity) rewardList.getAdapter()).rewards.stream().map(r -> r.title).distinct().count());
        assertEquals(3, rewardList.getAdapter().getItemCount());
        v.findViewById(R.id.rwds_claimed_lay).performClick();
        RewardsClaimedActivity claimed = follow(rewards.getActivity(), RewardsClaimedActivity.class);
        RecyclerView list = claimed.findViewById(R.id.rwd_list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void claimedListNeedsAClaimAndAClaimedCodeIsCopied() {
        RewardsFragment rewards = openRewards();
        rewards.getView().findViewById(R.id.rwds_claimed_lay).performClick();
        // Before any claim, tapping the claimed area only shows this toast.
        assertEquals("You do not have claimed rewards.", ShadowToast.getTextOfLatestToast());
        RewardsDetailsActivity details = redeem(rewards, "Free Delivery");
        View code = details.findViewById(R.id.rwd_reddem_btn);
        // The same button now holds the code, and tapping it copies that code to the clipboard.
        code.performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text(details.getWindow().getDecorView(), R.id.rwd_reddem_btn), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast("Redeem code copied"));
    }
}

/*
 * Checks the notifications tab against the backend. Redeeming rewards through the API creates
 * messages that the tab must list, and a user with no messages sees the error panel saying so.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavarex.ratnadeep.R;
import org.junit.Test;

/** Notifications inbox: the messages the backend holds for the user, newest first. */
public class NotificationsFragmentTest extends TabScreens {

    @Test
    public void inboxListsTheUsersMessages() throws Exception {
        signIn();
        // Each redemption leaves one message in the user's inbox, giving exactly two rows.
        call("POST", "/api/v2/rewards/1/redeem/");
        call("POST", "/api/v2/rewards/2/redeem/");
        NotificationsFragment inbox = openTab("Notifications_tab");
        RecyclerView list = inbox.getView().findViewById(R.id.notifications_list);
        // The adapter arrives only after the backend replies; a child count of 2 means both rows
        // are laid out.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
        assertEquals("Reward redeemed", text(list.getChildAt(0), R.id.notif_title));
        // Only the prefix is checked, because the text after RW varies.
        assertEquals(true, text(list.getChildAt(0), R.id.notif_body).startsWith("Free Masala Tea: show code RW"));
        assertEquals(true, text(list.getChildAt(1), R.id.notif_body).startsWith("Free Delivery: show code RW"));
    }

    @Test
    public void emptyInboxSaysSo() {
        signIn();
        NotificationsFragment inbox = openTab("Notifications_tab");
        View v = inbox.getView();
        waitUntil(() -> v.findViewById(R.id.error_linear_layout).getVisibility() == View.VISIBLE);
        assertEquals("No notifications", text(v, R.id.error_text));
    }
}

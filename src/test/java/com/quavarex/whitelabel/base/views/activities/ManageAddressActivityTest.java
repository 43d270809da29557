/*
 * Checks the saved-address screen as Settings opens it. Deleting one of two addresses updates both
 * the list and the server. Choosing a row posts the chosen address on the app's event bus and
 * closes the screen, and deleting the last address shows the empty state. The test object
 * subscribes itself to the bus only around the tap, and onChosen keeps the event in chosen for the
 * checks.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.AddressSelectEvent;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.EventBusHolder;

/** The saved addresses, as Settings opens them: list, delete, choose. */
public class ManageAddressActivityTest extends AddressJobs {
    /**
     * Set by onChosen, and it stays null unless an event arrives while this object is registered.
     */
    AddressSelectEvent chosen;

    @Subscribe
    public void onChosen(AddressSelectEvent event) {
        chosen = event;
    }

    ManageAddressActivity open() {
        // The frm_screen extra names the Settings fragment, which is the route under test.
        return start(ManageAddressActivity.class,
                new Intent(app(), ManageAddressActivity.class).putExtra("frm_screen", SettingsFragment.class.getSimpleName()));
    }

    @Test
    public void deletesOneOfTheSavedAddresses() throws Exception {
        signInWithTwoAddresses();
        ManageAddressActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.address_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // Deleting the second row, Work, checks that the right address goes and not simply the
        // first one.
        View work = row(list, 1);
        assertEquals("Work", ((TextView) work.findViewById(R.id.address_tag)).getText().toString());
        work.findViewById(R.id.delete_bttn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.manage_address_confirm_delete_alert_title), dialogTitle());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count is waited on because the removal does not show at once after the confirm.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        assertEquals(1, serverAddresses().size());
        assertNull(serverAddress("Work"));
        assertEquals("Home", ((TextView) row(list, 0).findViewById(R.id.address_tag)).getText().toString());
    }

    @Test
    public void choosingAnAddressHandsItOnAndCloses() throws Exception {
        signInWithAddresses();
        ManageAddressActivity screen = open();
        EventBusHolder.bus.register(this);
        try {
            row(screen.findViewById(R.id.address_list), 0).performClick();
        } finally {
            // Unregistering in finally keeps this object off the shared bus even if the click
            // throws.
            EventBusHolder.bus.unregister(this);
        }
        assertEquals("Home", chosen.selectedAddress.tag);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyListShowsNoAddressState() throws Exception {
        signInWithAddresses();
        ManageAddressActivity screen = open();
        row(screen.findViewById(R.id.address_list), 0).findViewById(R.id.delete_bttn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the only address hides the list and shows the no-data view.
        waitUntil(() -> screen.findViewById(R.id.error_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.address_list).getVisibility());
        assertEquals(0, serverAddresses().size());
    }
}

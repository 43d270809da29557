/*
 * Tests the address list that checkout opens for store 1. open starts UserAddressActivity with the
 * store and flag extras. The tests then read the deliverable and non-deliverable lists, which fill
 * asynchronously. Choosing a row posts an AddressSelectEvent on the shared bus, which this test
 * catches through onChosen while registered. The edit, add and delete buttons are checked against
 * the screens they open and the backend's addresses.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.AddressSelectEvent;
import com.squareup.otto.Subscribe;

import org.junit.Test;

import app.util.EventBusHolder;

/** The addresses for the chosen store, as the delivery step of checkout opens them: deliverable ones apart, delete, edit, add, choose. */
public class UserAddressActivityTest extends AddressJobs {
    /**
     * The last AddressSelectEvent received; it stays null until onChosen is called while
     * registered.
     */
    AddressSelectEvent chosen;

    @Subscribe
    public void onChosen(AddressSelectEvent event) {
        chosen = event;
    }

    UserAddressActivity open() {
        return start(UserAddressActivity.class, new Intent(app(), UserAddressActivity.class).putExtra("store_id", 1).putExtra("address_saved", 0));
    }

    static String tag(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.address_tag)).getText().toString();
    }

    @Test
    public void listsAddressesByDeliverabilityAndChoosesOne() throws Exception {
        signInWithTwoAddresses();
        UserAddressActivity screen = open();
        RecyclerView deliverable = screen.findViewById(R.id.address_recycler_view_deliverable);
        RecyclerView far = screen.findViewById(R.id.address_recycler_view_not_deliverable);
        // Waiting for the non-deliverable list covers the asynchronous load before both lists are
        // checked.
        waitUntil(() -> far.getAdapter().getItemCount() == 1);
        assertEquals(1, deliverable.getAdapter().getItemCount());
        assertEquals("Home", tag(deliverable, 0));
        assertEquals("Work", tag(far, 0));
        // The notice about unserviceable addresses is shown when one address falls outside
        // delivery.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.address_unservicable_at_loc).getVisibility());

        // The test is on the bus only around the click and is always taken off, so it is never
        // left registered on the shared bus.
        EventBusHolder.bus.register(this);
        try {
            row(deliverable, 0).findViewById(R.id.address_card_lay).performClick();
        } finally {
            EventBusHolder.bus.unregister(this);
        }
        assertEquals("Home", chosen.selectedAddress.tag);
        // Choosing an address also finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deleteEditAndAddButtonsDoWhatTheySay() throws Exception {
        signInWithAddresses();
        UserAddressActivity screen = open();
        RecyclerView deliverable = screen.findViewById(R.id.address_recycler_view_deliverable);
        waitUntil(() -> deliverable.getAdapter().getItemCount() == 1);

        row(deliverable, 0).findViewById(R.id.edit_bttn).performClick();
        // The edit screen opens with the row's saved house line filled in.
        AddAddressActivityV3 edit = open(screen, AddAddressActivityV3.class);
        assertEquals("Flat 302, Lake View Apartments, Road No. 12", ((TextView) edit.findViewById(R.id.house_num)).getText().toString());
        // Opening the edit screen changes nothing on the server.
        assertEquals(1, serverAddresses().size());

        screen.findViewById(R.id.address_add).performClick();
        open(screen, AddAddressActivityV3.class);

        row(deliverable, 0).findViewById(R.id.delete_bttn).performClick();
        // Delete shows a progress dialog while the request runs; once it closes, the server is
        // checked.
        waitUntil(() -> !screen.progressDialog.isShowing());
        assertNull(serverAddress("Home"));
    }
}

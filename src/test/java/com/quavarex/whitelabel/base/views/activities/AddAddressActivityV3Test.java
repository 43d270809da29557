/*
 * Drives the theme 3 address form, AddAddressActivityV3 with its AddAddressFragmentV3, against the
 * test backend after signInWithAddresses. Tests open the form from ManageAddressActivity through
 * its add or edit button, or directly with frm_screen set. They then fill it, save, and check the
 * backend's stored addresses, the result returned to the list and the list rows. saveWorkAtJubilee
 * picks the first place suggestion for the text Jubilee and waits for the pin it fills in. The
 * last test subscribes this object to the app's event bus to catch any PlaceSearchEvent the form
 * posts.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;
import com.quavarex.whitelabel.google.places.models.PlaceSearchEvent;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;
import com.squareup.otto.Subscribe;

import app.util.EventBusHolder;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Adding and editing an address on the theme 3 form, opened from the saved-address list. */
public class AddAddressActivityV3Test extends AddressJobs {
    /**
     * Set by onLocation while this object is registered on the bus, which only the last test does.
     * JUnit makes a new instance for each test, so it starts null every time.
     */
    PlaceSearchEvent locationSet;

    @Subscribe
    public void onLocation(PlaceSearchEvent event) {
        locationSet = event;
    }

    ManageAddressActivity addressList() {
        Intent intent = new Intent(app(), ManageAddressActivity.class).putExtra("frm_screen", SettingsFragment.class.getSimpleName());
        return start(ManageAddressActivity.class, intent);
    }

    static AddAddressFragmentV3 form(AddAddressActivityV3 screen) {
        // The form fragment is found by its container id in the activity's layout; the cast fails
        // if another fragment type sits there.
        return (AddAddressFragmentV3) screen.getSupportFragmentManager().findFragmentById(R.id.add_address_fragment);
    }

    /** Picks Jubilee Hills from the place suggestions, gives a house number and saves the address as Work. */
    static void saveWorkAtJubilee(AddAddressActivityV3 screen) {
        AddAddressFragmentV3 form = form(screen);
        AutoCompleteTextView locality = screen.findViewById(R.id.sub_locality);
        locality.setText("Jubilee");
        // Suggestions arrive from the places lookup after typing, and clicking position 0 needs at
        // least one entry in form.places.
        waitUntil(() -> form.places != null && !form.places.isEmpty());
        // The listener is called directly with position 0, the first suggestion, and null for the
        // parent and view.
        locality.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The picked place's details fill in the pin, and saving waits for them so the saved
        // address carries that pin and the place's coordinates.
        waitUntil(() -> "500033".equals(((TextView) screen.findViewById(R.id.pin)).getText().toString()));
        ((TextView) screen.findViewById(R.id.house_num)).setText("House 7, Road 36");
        screen.findViewById(R.id.tag_work_lay).performClick();
        screen.findViewById(R.id.save_address).performClick();
        // The form finishes itself after a successful save, so isFinishing marks the end of the
        // save.
        waitUntil(screen::isFinishing);
    }

    @Test
    public void addsAddressPickedFromPlaceSuggestions() throws Exception {
        signInWithAddresses();
        ManageAddressActivity list = addressList();
        list.findViewById(R.id.fab_add_address).performClick();
        AddAddressActivityV3 screen = open(list, AddAddressActivityV3.class);
        saveWorkAtJubilee(screen);
        // The city is filled from the same place lookup as the pin; it is never typed in.
        assertEquals("Hyderabad", ((TextView) screen.findViewById(R.id.city)).getText().toString());

        JsonObject saved = serverAddress("Work");
        assertEquals("House 7, Road 36", saved.get("address_1").getAsString());
        assertEquals("500033", saved.get("pin").getAsString());
        // The latitude also comes from the picked place and is compared within 1e-6 degrees.
        assertEquals(17.4308, saved.get("lat").getAsDouble(), 1e-6);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        returnResult(screen, list);
        RecyclerView rows = list.findViewById(R.id.address_list);
        // Two rows: the one address signInWithAddresses provides plus the new Work address.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    @Test
    public void editsSavedAddressInPlace() throws Exception {
        signInWithAddresses();
        ManageAddressActivity list = addressList();
        RecyclerView rows = list.findViewById(R.id.address_list);
        // Edit on the first row opens the form filled with the saved Home address.
        row(rows, 0).findViewById(R.id.edit_bttn).performClick();
        AddAddressActivityV3 screen = open(list, AddAddressActivityV3.class);
        TextView houseNum = screen.findViewById(R.id.house_num);
        assertEquals("Flat 302, Lake View Apartments, Road No. 12", houseNum.getText().toString());
        houseNum.setText("Flat 404, Lake View Apartments");
        screen.findViewById(R.id.save_address).performClick();
        waitUntil(screen::isFinishing);

        // Still one address, so editing updated the existing entry instead of adding another.
        assertEquals(1, serverAddresses().size());
        assertEquals("Flat 404, Lake View Apartments", serverAddress("Home").get("address_1").getAsString());
        returnResult(screen, list);
        TextView shown = row(rows, 0).findViewById(R.id.address_text);
        assertTrue(shown.getText().toString().startsWith("Flat 404"));
    }

    @Test
    public void takenTagOrMissingFieldIsNotSaved() throws Exception {
        signInWithAddresses();
        Intent add = new Intent(app(), AddAddressActivityV3.class).putExtra("frm_screen", "address_list");
        AddAddressActivityV3 screen = start(AddAddressActivityV3.class, add);
        ((TextView) screen.findViewById(R.id.sub_locality)).setText("Kondapur");
        ((TextView) screen.findViewById(R.id.city)).setText("Hyderabad");
        ((TextView) screen.findViewById(R.id.pin)).setText("500084");
        screen.findViewById(R.id.tag_home_lay).performClick();
        // First save, with no house number: the required-field dialog must come before any tag
        // check.
        screen.findViewById(R.id.save_address).performClick();
        assertEquals(screen.getString(R.string.alert_title_required_field), dialogTitle());

        ((TextView) screen.findViewById(R.id.house_num)).setText("Plot 5");
        // With a house number the tag check fails, because Home is already taken by the saved
        // address.
        screen.findViewById(R.id.save_address).performClick();
        assertEquals(screen.getString(R.string.address_form_error_tag_exists), dialogTitle());

        // Choosing Other with no custom tag name puts the error on the custom tag field instead of
        // opening a dialog.
        screen.findViewById(R.id.tag_other_lay).performClick();
        screen.findViewById(R.id.save_address).performClick();
        assertEquals(screen.getString(R.string.address_tag_missing), String.valueOf(form(screen)._customTagLay.getError()));
        // None of the three attempts reached the backend or closed the form.
        assertEquals(1, serverAddresses().size());
        assertTrue(!screen.isFinishing());
    }

    /** The form's locality lookup leaves the delivery location (and with it the store and the cart) as it was, after a places search used earlier. */
    @Test
    public void newAddressLeavesTheDeliveryLocationAlone() throws Exception {
        signInWithAddresses();
        // A places search with the current-location option runs through its whole lifecycle first,
        // so anything it leaves behind is in place before the form is used.
        Robolectric.buildActivity(GooglePlacesSearchActivity.class, new Intent(app(), GooglePlacesSearchActivity.class).putExtra("show_curr_loc", true))
                .setup().pause().stop().destroy();
        // Registered only around the save and unregistered in finally, so a failure cannot leave
        // this object subscribed for later tests.
        EventBusHolder.bus.register(this);
        try {
            saveWorkAtJubilee(start(AddAddressActivityV3.class, new Intent(app(), AddAddressActivityV3.class).putExtra("frm_screen", "address_list")));
        } finally {
            EventBusHolder.bus.unregister(this);
        }
        // No PlaceSearchEvent means the form's locality lookup did not announce a new delivery
        // location.
        assertNull(locationSet);
    }
}

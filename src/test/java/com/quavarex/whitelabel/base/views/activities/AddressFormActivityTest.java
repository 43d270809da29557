/*
 * Runs the older address form through its save checks and one full save. Each test signs in so the
 * saved addresses are on disk, starts the form as the payment screen would, fills fields and
 * presses save, then checks the alert title or the address the server stored and the result the
 * form returned.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;

import org.junit.Test;

/** The older address form, as the older payment screen opens it to add a delivery address. */
public class AddressFormActivityTest extends AddressJobs {

    @Test
    public void addsAddressWithLookedUpLocality() throws Exception {
        signInWithAddresses();
        AddressFormActivity form = start(AddressFormActivity.class, new Intent(app(), AddressFormActivity.class).putExtra("frm_screen", "payment"));
        ((TextView) form.findViewById(com.razorpay.R.id.line1)).setText("12-2-30, Lane 4");
        // With a first address line but no tag, saving stops at the tag check and nothing is sent.
        form.findViewById(R.id.save_bttn).performClick();
        assertEquals(form.getString(R.string.address_form_error_tag_required), dialogTitle());

        ((TextView) form.findViewById(R.id.address_tag)).setText("Office");
        AutoCompleteTextView locality = form.findViewById(R.id.sub_locality);
        locality.setText("Banjara");
        // Typing a locality starts a place lookup; the suggestion at position 0 exists only once
        // the form's places list holds results.
        waitUntil(() -> form.places != null && !form.places.isEmpty());
        locality.getOnItemClickListener().onItemClick(null, null, 0, 0);
        // The pin is filled from the picked place, so waiting for 500034 confirms the place
        // details arrived before saving.
        waitUntil(() -> "500034".equals(((TextView) form.findViewById(R.id.pin)).getText().toString()));
        form.findViewById(R.id.save_bttn).performClick();
        // The form finishes only after the save, so the reads below see the stored record.
        waitUntil(form::isFinishing);

        JsonObject saved = serverAddress("Office");
        assertEquals("12-2-30, Lane 4", saved.get("address_1").getAsString());
        assertEquals("Hyderabad", saved.get("city").getAsString());
        // City and coordinates come from the picked place, not from typed text; the latitude is
        // compared within 1e-6.
        assertEquals(17.4138, saved.get("lat").getAsDouble(), 1e-6);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        UserAddress back = (UserAddress) shadowOf(form).getResultIntent().getSerializableExtra("address_saved");
        // The address returned under "address_saved" must carry the id the server gave the record.
        assertEquals(saved.get("id").getAsInt(), back.id.intValue());
    }

    @Test
    public void takenTagOrMissingPinIsNotSaved() throws Exception {
        signInWithAddresses();
        AddressFormActivity form = start(AddressFormActivity.class, new Intent(app(), AddressFormActivity.class).putExtra("frm_screen", "payment"));
        ((TextView) form.findViewById(R.id.address_tag)).setText("home");
        ((TextView) form.findViewById(com.razorpay.R.id.line1)).setText("Plot 9");
        form.findViewById(R.id.save_bttn).performClick();
        // "home" is already taken by the user's addresses, so the form refuses it before any
        // location check.
        assertEquals(form.getString(R.string.address_form_error_tag_exists), dialogTitle());

        ((TextView) form.findViewById(R.id.address_tag)).setText("Parents");
        form.findViewById(R.id.save_bttn).performClick();
        // With a free tag but no picked locality the pin stays empty, so the form asks for a
        // location and the server gets no "Parents" address.
        assertEquals(form.getString(R.string.address_form_delivery_location_required), dialogTitle());
        assertNull(serverAddress("Parents"));
    }
}

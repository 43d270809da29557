/*
 * Saves a work address for a business whose info has usePointOfDelivery set, choosing its delivery
 * point through the search screen that the address form opens. Saving without a point first gives
 * the sub-locality alert. The search lists two points, a "tower" query filters them to one, and
 * picking it fills the form's point field. The second save finishes the form, and the backend's
 * Work address carries the chosen point's id.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

import org.junit.Test;

import app.util.AppUtils;

/** Choosing the delivery point of an address, for a business that delivers to points: the address form opens the search. */
public class PODSearchActivityTest extends AddressJobs {

    @Test
    public void chosenDeliveryPointIsSavedWithTheAddress() throws Exception {
        signInWithAddresses();
        BizInfo biz = new BizInfo();
        biz.usePointOfDelivery = true;
        // Business info and the store are written to files before the form starts.
        AppUtils.serialiseToFile(app(), biz, "biz_info.ser");
        Store store = new Store();
        store.id = 1;
        AppUtils.serialiseToFile(app(), store, "store.ser");

        AddAddressActivityV3 form = start(AddAddressActivityV3.class, new Intent(app(), AddAddressActivityV3.class).putExtra("frm_screen", "address_list"));
        AddAddressFragmentV3 fragment = (AddAddressFragmentV3) form.getSupportFragmentManager().findFragmentById(R.id.add_address_fragment);
        TextView pod = form.findViewById(R.id.sub_locality_pods);
        // The form's fields are filled only after its points of delivery have loaded.
        waitUntil(() -> fragment.pointsOfDelivery != null);
        ((TextView) form.findViewById(R.id.city)).setText("Hyderabad");
        ((TextView) form.findViewById(R.id.pin)).setText("500034");
        ((TextView) form.findViewById(R.id.house_num)).setText("Tower B, 1204");
        form.findViewById(R.id.tag_work_lay).performClick();
        form.findViewById(R.id.save_address).performClick();
        // City, pin, house and tag are set but no point, so saving stops at this alert.
        assertEquals(form.getString(R.string.address_form_sub_locality_alert_title), dialogTitle());

        pod.performClick();
        PODSearchActivity search = open(form, PODSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.pod_search_list);
        assertEquals(2, list.getAdapter().getItemCount());
        ((SearchView) search.findViewById(R.id.pod_search_view)).setQuery("tower", false);
        // Filtering by "tower" leaves one of the two points.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        // Hands the search screen's result back to the form, which then shows the chosen point's
        // name.
        returnResult(search, form);
        assertEquals("Tower B lobby", pod.getText().toString());

        form.findViewById(R.id.save_address).performClick();
        waitUntil(form::isFinishing);
        // The saved Work address has pod_id 2, the id of the point picked.
        assertEquals(2, serverAddress("Work").get("pod_id").getAsInt());
    }
}

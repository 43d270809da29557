/*
 * Retrofit callback that loads the user's addresses and splits them into two lists by their
 * deliverable flag. Deliverable addresses go to the activity's deliverable adapter, which also
 * receives the activity's address listener. Undeliverable addresses go to the undeliverable
 * adapter. The no-addresses and unserviceable labels are shown or hidden to match, and a failed
 * request only shows an error toast.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.models.network.UserAddressDeliverableV3;
import com.quavarex.whitelabel.base.views.activities.UserAddressActivity;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;
import com.quavarex.whitelabel.base.views.adapters.UnDeliverableAddressAdapterV3;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLogger;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressLoadCallback implements Callback<UserAddressDeliverableV3> {

    public final UserAddressActivity activity;

    public AddressLoadCallback(UserAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(UserAddressDeliverableV3 addressesResponse, Response response) {
        List<DeliverableAddressV3> addresses = addressesResponse.getAddresses();
        // A null or empty response returns early and leaves the adapters and empty-state views as
        // they were, so the size check below always passes.
        if (addresses == null || addresses.size() == 0) return;
        List<DeliverableAddressV3> deliverable = new ArrayList<>();
        List<DeliverableAddressV3> undeliverable = new ArrayList<>();

        if (addresses.size() != 0) {
            for (int i=0; i < addresses.size(); i++) {
                DeliverableAddressV3 address = addresses.get(i);
                // Each address lands in exactly one list; for example, three addresses flagged
                // true, false, true give two deliverable and one undeliverable.
                if (address.getDeliverable()) {
                    deliverable.add(address);
                } else {
                    undeliverable.add(address);
                }
            }
            // With no deliverable address, the deliverable adapter keeps its previous contents and
            // only the empty-state view is shown.
            if (deliverable.size() != 0) {
                DeliverableAddressAdapterV3 adapter = UserAddressActivity.getDeliverableAdapter(this.activity);
                adapter.addresses = deliverable;
                adapter.notifyDataSetChanged();
                UserAddressActivity.getDeliverableAdapter(this.activity).setListener(UserAddressActivity.getAddressListener(this.activity));
                this.activity._noDeliverableAddresses.setVisibility(View.GONE);
            } else {
                this.activity._noDeliverableAddresses.setVisibility(View.VISIBLE);
            }
            // The unserviceable heading is visible only when at least one undeliverable address
            // exists; with none, the undeliverable adapter is left unchanged.
            if (undeliverable.size() > 0) {
                this.activity._unServicableTextView.setVisibility(View.VISIBLE);
                UnDeliverableAddressAdapterV3 adapter1 = UserAddressActivity.getUndeliverableAdapter(this.activity);
                adapter1.addresses = undeliverable;
                adapter1.notifyDataSetChanged();
            } else {
                this.activity._unServicableTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        AppLogger.showToast(this.activity,
                R.string.payment_screen_error_getting_address,
                this.activity,
                Toast.LENGTH_SHORT);
    }
}

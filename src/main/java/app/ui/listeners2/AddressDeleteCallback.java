/*
 * Handles the server reply to deleting one saved address from the delivery-choice screen. On
 * success it dismisses the progress dialog, shows a toast, removes the address from both the
 * adapter's list and the fragment's userAddresses list, toggles the empty-state views, opens the
 * add-address screen when nothing remains, and writes the remaining list to user_addresses.ser. On
 * failure it logs, dismisses the dialog and shows an error toast, leaving both lists as they were.
 * The address to match is fixed at construction.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;
import com.quavarex.whitelabel.commons.BaseApplication;

import java.util.Iterator;
import java.util.List;

import app.util.AppLogger;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressDeleteCallback implements Callback {

    private final ChooseDeliveryFragmentV3 chooseDeliveryFragment;
    private final UserAddress address;

    public AddressDeleteCallback(ChooseDeliveryFragmentV3 chooseDeliveryFragment, UserAddress address) {
        this.chooseDeliveryFragment = chooseDeliveryFragment;
        this.address = address;
    }

    @Override
    public void success(Object o, Response response) {
        // The cast assumes the call was declared with a UserAddressSaveResponse body; any other
        // body type throws ClassCastException here.
        UserAddressSaveResponse userAddressSaveResponse = (UserAddressSaveResponse) o;
        // Dismissal is skipped when the activity is finishing or when no dialog was ever created.
        if (!chooseDeliveryFragment.appActivity.isFinishing() &&
                chooseDeliveryFragment.progressDialog != null) {
            chooseDeliveryFragment.progressDialog.dismiss();
        }
        AppLogger.showToast(chooseDeliveryFragment, R.string.manage_address_address_deleted_successfully,
                chooseDeliveryFragment.appActivity, Toast.LENGTH_SHORT);
        if (chooseDeliveryFragment.deliverableAdapter != null) {
            List<DeliverableAddressV3> existingAddresses = chooseDeliveryFragment.deliverableAdapter.getAddresses();
            // Only the first entry with a matching id is removed, and the loop breaks right after,
            // so removing inside an index loop cannot skip any element.
            for (int i = 0; i < existingAddresses.size(); i++) {
                DeliverableAddressV3 deliverableAddressV3 = existingAddresses.get(i);
                if (deliverableAddressV3.getId() == address.id) {
                    existingAddresses.remove(deliverableAddressV3);
                    break;
                }
            }
            // An empty list hides the recycler and shows the no-deliverable message, otherwise the
            // reverse, so exactly one of the two views is visible.
            if (existingAddresses.size() == 0) {
                chooseDeliveryFragment._deliverableRecyclerView.setVisibility(View.GONE);
                chooseDeliveryFragment._noDeliverableAddresses.setVisibility(View.VISIBLE);
            } else {
                chooseDeliveryFragment._deliverableRecyclerView.setVisibility(View.VISIBLE);
                chooseDeliveryFragment._noDeliverableAddresses.setVisibility(View.GONE);
            }
            DeliverableAddressAdapterV3 deliverableAddressAdapterV3 = chooseDeliveryFragment.deliverableAdapter;
            // Assigning the edited list back and then notifying makes the adapter redraw from the
            // shortened list.
            deliverableAddressAdapterV3.addresses = existingAddresses;
            deliverableAddressAdapterV3.notifyDataSetChanged();
        }
        Iterator<UserAddress> it = chooseDeliveryFragment.userAddresses.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            UserAddress next = it.next();
            // The == test matches two null ids or the same boxed instance; equals matches equal
            // values held in different objects.
            if (next.id == address.id || (next.id != null && next.id.equals(address.id))) {
                it.remove();
                AppLogger.newBuilder("Address deleted : ").append(next.id).toString();
                break;
            }
        }
        if (chooseDeliveryFragment.userAddresses.isEmpty()) {
            ChooseDeliveryFragmentV3.showAddAddressFragment(chooseDeliveryFragment);
        }
        // The file is rewritten after every successful deletion, so the cache matches the
        // in-memory list even when that list is now empty.
        AppUtils.serialiseToFile(BaseApplication.appContext, chooseDeliveryFragment.userAddresses, "user_addresses.ser");
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // Nothing is removed on failure, so the adapter, userAddresses and the cache file all keep
        // the address.
        AppLogger.concat("Address deletion failed:: ", retrofitError);
        if (!chooseDeliveryFragment.appActivity.isFinishing() &&
                chooseDeliveryFragment.progressDialog != null) {
            chooseDeliveryFragment.progressDialog.dismiss();
        }
        AppLogger.showToast(chooseDeliveryFragment, R.string.manage_address_failed_to_delete_address,
                chooseDeliveryFragment.appActivity, Toast.LENGTH_SHORT);
    }
}

/*
 * Retrofit callback for deleting one address on the user address screen. On success it hides the
 * progress dialog and shows a toast. It then removes the matching entry from the deliverable
 * adapter and from the activity's cached UserAddress list, switches the empty-state views, and
 * saves the cached list to user_addresses.ser. On failure it logs the error, hides the dialog and
 * shows a toast, leaving both lists untouched.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.NoUserAddressEvent;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.views.activities.UserAddressActivity;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;
import com.quavarex.whitelabel.commons.BaseApplication;

import java.util.Iterator;
import java.util.List;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressDeleteCallback2 implements Callback<UserAddressSaveResponse> {

    public final UserAddressActivity activity;
    /**
     * The deleted address; only its id is read, to find the entries to remove.
     */
    public final UserAddress address;

    public AddressDeleteCallback2(UserAddressActivity activity, UserAddress address) {
        this.activity = activity;
        this.address = address;
    }

    @Override
    public void success(UserAddressSaveResponse saveResponse, Response response) {
        // The dialog is dismissed only while the activity is not finishing, because the response
        // can arrive after the screen has begun to close.
        if (!this.activity.isFinishing() && UserAddressActivity.getProgressDialog(this.activity) != null) {
            UserAddressActivity.getProgressDialog(this.activity).dismiss();
        }
        AppLogger.showToast(activity,
                R.string.manage_address_address_deleted_successfully,
                this.activity,
                Toast.LENGTH_SHORT);

        if (UserAddressActivity.getDeliverableAdapter(this.activity) != null) {
            List<DeliverableAddressV3> addresses = UserAddressActivity.getDeliverableAdapter(this.activity).getAddresses();
            // The loop stops at the first entry whose getId() equals the deleted id under ==, so
            // removing from the list while looping by index never skips or misreads later entries.
            for (int i = 0; i < addresses.size(); i++) {
                DeliverableAddressV3 dda = addresses.get(i);
                if (dda.getId() == this.address.id) {
                    addresses.remove(dda);
                    break;
                }
            }
            // An empty list swaps the recycler view for the no-addresses view and posts
            // NoUserAddressEvent(true) on the event bus.
            if (addresses.size() == 0) {
                this.activity._deliverableRecyclerView.setVisibility(View.GONE);
                this.activity._noDeliverableAddresses.setVisibility(View.VISIBLE);
                EventBusHolder.bus.post(new NoUserAddressEvent(true));
            } else {
                this.activity._deliverableRecyclerView.setVisibility(View.VISIBLE);
                this.activity._noDeliverableAddresses.setVisibility(View.GONE);
            }
            DeliverableAddressAdapterV3 adapter = UserAddressActivity.getDeliverableAdapter(this.activity);
            adapter.addresses = addresses;
            adapter.notifyDataSetChanged();
        }
        for (Iterator<UserAddress> iter = UserAddressActivity.getUserAddresses(this.activity).iterator(); iter.hasNext(); ) {
            UserAddress userAddr = iter.next();
            // Ids match when they are the same reference, which includes both being null, or when
            // they are equal by equals; iter.remove lets the list change inside the loop.
            if (userAddr.id == this.address.id || (userAddr.id != null && userAddr.id.equals(this.address.id))) {
                iter.remove();
                AppLogger.newBuilder("Address deleted : ").append(userAddr.id).toString();
                break;
            }
        }
        // The cached list is saved even when no entry matched, so the file always reflects the
        // in-memory list.
        AppUtils.serialiseToFile(BaseApplication.appContext, UserAddressActivity.getUserAddresses(this.activity),
                "user_addresses.ser");
    }

    @Override
    public void failure(RetrofitError error) {
        AppLogger.joinError("Address deletion failed:: ", error);
        if (!this.activity.isFinishing() && UserAddressActivity.getProgressDialog(this.activity) != null) {
            UserAddressActivity.getProgressDialog(this.activity).dismiss();
        }
        AppLogger.showToast(activity,
                R.string.manage_address_failed_to_delete_address,
                this.activity,
                Toast.LENGTH_SHORT);
    }
}

/*
 * Handles the saved-address response for the order payment screen. On failure it shows a short
 * error toast. On success it splits the returned addresses into deliverable and non-deliverable
 * lists and updates the activity's address views. If any address is deliverable, the first
 * deliverable one becomes the order's address and the change-address and saved-address views are
 * shown. Otherwise a no-deliverable message and an add-new-address prompt are shown instead.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.models.network.UserAddressDeliverableV3;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressesCallback implements Callback<UserAddressDeliverableV3> {
    public final OrderPaymentActivity activity;

    public AddressesCallback(OrderPaymentActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void failure(RetrofitError error) {
        Toast.makeText(activity, R.string.payment_screen_error_getting_address, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void success(UserAddressDeliverableV3 userAddressDeliverableV3, Response response) {
        List<DeliverableAddressV3> addressList = userAddressDeliverableV3.getAddresses();

        // A null or empty list only hides the change-address view; the other address views keep
        // whatever visibility they already had.
        if (addressList != null && addressList.size() != 0) {
            List<DeliverableAddressV3> deliverableAddress = new ArrayList<DeliverableAddressV3>();
            List<DeliverableAddressV3> nonDeliverableAddress = new ArrayList<DeliverableAddressV3>();

            if (addressList.size() != 0) {
                for (int i = 0; i < addressList.size(); i++) {
                    DeliverableAddressV3 address = addressList.get(i);

                    // Order is kept within each list. For example, [A not deliverable, B
                    // deliverable, C deliverable] gives a deliverable list of [B, C], and B is
                    // chosen below.
                    if (address.getDeliverable()) {
                        deliverableAddress.add(address);
                    } else {
                        nonDeliverableAddress.add(address);
                    }
                }

                if (deliverableAddress.size() != 0) {
                    // The business id from the activity's settings is attached when converting the
                    // API address into the UserAddress model stored on the activity.
                    long bizId = OrderPaymentActivity.getSettings(this.activity).getLong("biz_id", "");
                    UserAddress userAddress = AppUtils.toUserAddress(deliverableAddress.get(0), bizId);
                    OrderPaymentActivity.setAddress(this.activity, userAddress);

                    this.activity._changeAddressTextView.setVisibility(View.VISIBLE);
                    this.activity._noDeliverableAddressTextView.setVisibility(View.GONE);
                    this.activity._addNewAddressTextView.setVisibility(View.GONE);
                    this.activity._savedAddress.setVisibility(View.VISIBLE);
                    this.activity._savedAddressTag.setVisibility(View.VISIBLE);
                } else {
                    // With no deliverable address, the saved address and its tag are hidden and
                    // adding a new address is offered.
                    this.activity._changeAddressTextView.setVisibility(View.GONE);
                    this.activity._noDeliverableAddressTextView.setVisibility(View.VISIBLE);
                    this.activity._addNewAddressTextView.setVisibility(View.VISIBLE);
                    this.activity._savedAddress.setVisibility(View.GONE);
                    this.activity._savedAddressTag.setVisibility(View.GONE);
                }
            } else {
                this.activity._changeAddressTextView.setVisibility(View.GONE);
            }
        } else {
            this.activity._changeAddressTextView.setVisibility(View.GONE);
        }
    }
}

/*
 * Retrofit callback that fills the choose-delivery screen from the user's saved addresses. On
 * success it either routes to the add-address screen when there are none, or splits the list into
 * deliverable and undeliverable addresses. It then picks the address the order will use and gives
 * each group to its adapter, switching the matching list and empty-state views. On failure it only
 * shows an error message. It writes straight into the fragment's public fields (selectedAddress,
 * both adapters, several views), so the fragment must have created them before the response
 * arrives.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.models.network.UserAddressDeliverableV3;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;
import com.quavarex.whitelabel.base.views.adapters.UnDeliverableAddressAdapterV3;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLogger;
import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChooseDeliveryAddressCallback implements Callback<UserAddressDeliverableV3> {

  public final ChooseDeliveryFragmentV3 fragment;

  public ChooseDeliveryAddressCallback(ChooseDeliveryFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void success(UserAddressDeliverableV3 userAddressDeliverable, Response response) {
    List<DeliverableAddressV3> addresses = userAddressDeliverable.getAddresses();
    // A null or empty list means the user has no saved address, so the flow jumps to adding one
    // instead of showing empty lists.
    if (addresses == null || addresses.size() == 0) {
      ChooseDeliveryFragmentV3.showAddAddressFragment(fragment);
    } else {
      List<DeliverableAddressV3> deliverableAddresses = new ArrayList<>();
      List<DeliverableAddressV3> undeliverableAddresses = new ArrayList<>();
      if (addresses.size() != 0) {
        // The split keeps the server's order within each group, and getDeliverable() alone decides
        // which group an address joins.
        for (int i = 0; i < addresses.size(); i++) {
          DeliverableAddressV3 address = addresses.get(i);
          if (address.getDeliverable())
            deliverableAddresses.add(address);
          else {
            undeliverableAddresses.add(address);
          }
        }
        if (deliverableAddresses.size() != 0) {
          // The first deliverable address is the default choice. For example, with deliverable ids
          // [7, 3] and no earlier choice, selectedAddress is built from id 7 together with the
          // fragment's business id.
          DeliverableAddressV3 defaultAddress = deliverableAddresses.get(0);
          fragment.selectedAddress = AppUtils.toUserAddress(defaultAddress, fragment.bizId);
          DeliverableAddressAdapterV3 adapter = fragment.deliverableAdapter;
          // The adapter's list is replaced rather than appended to, so a repeated success shows
          // only the latest results.
          adapter.addresses = deliverableAddresses;
          adapter.notifyDataSetChanged();
          // -1 means no address was chosen earlier; otherwise the earlier choice overrides the
          // default in the adapter's highlight and in the selection the order is filled from.
          if (fragment.selectedAddressId != -1)
            fragment.deliverableAdapter.selectAddressById(fragment.selectedAddressId);
          // If the earlier id matches a deliverable address, that address replaces the default. If
          // it matches none, for example because that address is now undeliverable, the selection
          // made from the first entry stays.
          for (DeliverableAddressV3 address : deliverableAddresses)
            if (address.getId().equals(fragment.selectedAddressId)) fragment.selectedAddress = AppUtils.toUserAddress(address, fragment.bizId);
          fragment._deliverableRecyclerView.setVisibility(View.VISIBLE);
          fragment._noDeliverableAddresses.setVisibility(View.GONE);
        } else {
          // When no address is deliverable, the list is hidden and the empty-state view is shown;
          // selectedAddress is not assigned on this branch.
          fragment._deliverableRecyclerView.setVisibility(View.GONE);
          fragment._noDeliverableAddresses.setVisibility(View.VISIBLE);
        }
        if (undeliverableAddresses.size() > 0) {
          fragment._unServicableTextView.setVisibility(View.VISIBLE);
          // At most two undeliverable addresses are listed, and the "more" control appears only
          // when there are more. For example, 5 undeliverable addresses show entries 0 and 1 plus
          // the control; 2 show both and hide it.
          if (undeliverableAddresses.size() > 2) {
            UnDeliverableAddressAdapterV3 adapter = fragment.unDeliverableAdapter;
            adapter.addresses = undeliverableAddresses.subList(0, 2);
            adapter.notifyDataSetChanged();
            fragment._moreAddress.setVisibility(View.VISIBLE);
          } else {
            UnDeliverableAddressAdapterV3 adapter = fragment.unDeliverableAdapter;
            adapter.addresses = undeliverableAddresses;
            adapter.notifyDataSetChanged();
            fragment._moreAddress.setVisibility(View.GONE);
          }
        } else {
          // The undeliverable header text is hidden when every returned address is deliverable.
          fragment._unServicableTextView.setVisibility(View.GONE);
        }
      }
    }
  }

  @Override
  public void failure(RetrofitError error) {
    // Any Retrofit failure only shows the address-fetch error message; the lists keep whatever
    // they showed before.
    AppLogger.showMessage(fragment, R.string.payment_screen_error_getting_address, fragment.appActivity, 0);
  }
}

/*
 * Completes the address save started by AddressFormSaveClickListener and reaches the form activity
 * through that listener. Both outcomes dismiss the progress dialog if the activity is still
 * running. On failure it then shows an alert. On success it updates the activity's savedAddresses
 * list, writes the list to user_addresses.ser and finishes the activity with a result. The list is
 * kept newest first, because the saved address is inserted at index 0.
 */
package app.ui.listeners;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

import java.util.Iterator;

import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressSaveCallback implements Callback {

    public final AddressFormSaveClickListener addressFormSaveClickListener;

    public AddressSaveCallback(AddressFormSaveClickListener addressFormSaveClickListener) {
        this.addressFormSaveClickListener = addressFormSaveClickListener;
    }

    @Override
    public void failure(RetrofitError error) {
        String tag = AddressFormActivity.getLogTag();
        String message = "Address save failed. Error:: " + error;
        if (!addressFormSaveClickListener.activity.isFinishing() && AddressFormActivity.getProgressDialog(addressFormSaveClickListener.activity) != null) {
            AddressFormActivity.getProgressDialog(addressFormSaveClickListener.activity).dismiss();
        }
        AppUtils.showAlertDialog(addressFormSaveClickListener.activity, addressFormSaveClickListener.activity.getString(R.string.address_form_save_failed_alert), addressFormSaveClickListener.activity
                .getString(R.string.address_form_save_failed_alert_message), addressFormSaveClickListener.activity
                .getString(R.string.accept_alert_action_title), new AddressSaveFailDismissListener(this), null, null);
    }

    @Override
    public void success(Object data, Response response) {
        UserAddressSaveResponse userAddressSaveResponse = (UserAddressSaveResponse) data;
        AddressFormActivity.getLogTag();
        String message = "Address saved. ID:: " + userAddressSaveResponse.addressId;
        if (!addressFormSaveClickListener.activity.isFinishing() && AddressFormActivity.getProgressDialog(addressFormSaveClickListener.activity) != null) {
            AddressFormActivity.getProgressDialog(addressFormSaveClickListener.activity).dismiss();
        }
        // When an existing address is edited, its old copy with the same id is removed first so it
        // is not listed twice; the loop stops at the first match or at the end of the list.
        if (AddressFormActivity.isEditingExisting(addressFormSaveClickListener.activity)) {
            Iterator<UserAddress> it = addressFormSaveClickListener.activity.savedAddresses.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                } else if (it.next().id.equals(AddressFormActivity.getAddress(addressFormSaveClickListener.activity).id)) {
                    it.remove();
                    break;
                }
            }
        } else {
            // A new address has no id until the server assigns one in this response.
            AddressFormActivity.getAddress(addressFormSaveClickListener.activity).id = userAddressSaveResponse.addressId;
        }
        // Example: saving the edited address with id 7 from the list [3, 7, 9] gives [7, 3, 9],
        // and a new address with id 12 gives [12, 3, 7, 9].
        addressFormSaveClickListener.activity.savedAddresses.add(0, AddressFormActivity.getAddress(addressFormSaveClickListener.activity));
        // The whole list is rewritten after every save, so the file matches the in-memory list
        // that finishWithResult returns to.
        AppUtils.serialiseToFile(addressFormSaveClickListener.activity.getApplicationContext(), addressFormSaveClickListener.activity.savedAddresses, "user_addresses.ser");
        addressFormSaveClickListener.activity.finishWithResult();
    }
}

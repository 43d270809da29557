package app.ui.listeners2;

import android.content.Intent;

import app.util.AppUtils;
import app.util.EventBusHolder;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.AddAddressEvent;
import com.quavarex.whitelabel.base.models.events.NoUserAddressEvent;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;
import com.quavarex.whitelabel.commons.BaseApplication;

import java.util.Iterator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for saving an address. On either outcome the progress dialog is closed first,
 * then the local address list, file cache and navigation are updated.
 */
public class AddressSaveCallback implements Callback {
    public final AddAddressFragmentV3 host;

    public AddressSaveCallback(AddAddressFragmentV3 addAddressFragmentV3) {
        this.host = addAddressFragmentV3;
    }

    @Override
    public void failure(RetrofitError error) {
        // The StringBuilders in this class are built but never logged or used.
        String s = AddAddressFragmentV3.getTagOf(this.host);
        StringBuilder sb = new StringBuilder();
        sb.append("Address save failed. Error:: ");
        sb.append(error);
        // Closing a dialog of a finishing activity can throw, so the dismiss is skipped then.
        if (!AddAddressFragmentV3.getActivityOf(this.host).isFinishing() && AddAddressFragmentV3.getDialogOf(this.host) != null) {
            AddAddressFragmentV3.getDialogOf(this.host).dismiss();
        }
        // The alert has only an OK button; the negative label and listener are passed as null.
        AppUtils.showAlertDialog(AddAddressFragmentV3.getActivityOf(this.host), this.host.getString(R.string.address_form_save_failed), this.host.getString(R.string.address_form_save_failed_msg), AddAddressFragmentV3.getActivityOf(this.host).getString(R.string.accept_alert_action_title), new SaveErrorDismissListener(this), null, null);
    }

    @Override
    public void success(Object serverResponse, Response response) {
        UserAddressSaveResponse addressSaveResp = (UserAddressSaveResponse) serverResponse;
        String addr_list = AddAddressFragmentV3.getTagOf(this.host);
        StringBuilder sb = new StringBuilder();
        sb.append("Address saved. ID:: ");
        sb.append(addressSaveResp.addressId);
        if (!AddAddressFragmentV3.getActivityOf(this.host).isFinishing() && AddAddressFragmentV3.getDialogOf(this.host) != null) {
            AddAddressFragmentV3.getDialogOf(this.host).dismiss();
        }
        StringBuilder sb2 = new StringBuilder();
        String tag = AddAddressFragmentV3.getTagOf(this.host);
        sb2.append(" intent received from: ");
        sb2.append(AddAddressFragmentV3.getFromScreenOf(this.host));
        // From "hide_save": the new address is put first in the list, cached and broadcast, and
        // the activity stays open.
        if (!AppUtils.isEmptyOrBlank(AddAddressFragmentV3.getFromScreenOf(host), true) && AddAddressFragmentV3.getFromScreenOf(this.host).equals("hide_save")) {
            AddAddressFragmentV3.getAddressOf(host).id = addressSaveResp.addressId;
            AddAddressFragmentV3.getAddressesOf(host).add(0, AddAddressFragmentV3.getAddressOf(host));
            // The on-disk cache is rewritten from the whole in-memory list after every change.
            AppUtils.serialiseToFile(BaseApplication.appContext, AddAddressFragmentV3.getAddressesOf(host), "user_addresses.ser");
            StringBuilder sb3 = new StringBuilder();
            String tag2 = AddAddressFragmentV3.getTagOf(this.host);
            sb3.append("Address added : name ");
            sb3.append(AddAddressFragmentV3.getAddressOf(host).tag);
            sb3.append(" address : ");
            sb3.append(AddAddressFragmentV3.getAddressOf(host).address1);
            EventBusHolder.bus.post(new AddAddressEvent(AddAddressFragmentV3.getAddressOf(this.host)));
        } else {
            // When editing, the address keeps its existing id, so the server id is not applied.
            if (AddAddressFragmentV3.isEditingOf(this.host)) {
                // replace the edited address: drop its old entry first
                Iterator iterator = AddAddressFragmentV3.getAddressesOf(host).iterator();
                while (iterator.hasNext()) {
                    // Only the first entry with a matching id is removed; the id must be non-null
                    // or equals throws.
                    if (((UserAddress) iterator.next()).id.equals(AddAddressFragmentV3.getAddressOf(host).id)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                // A new address takes the id the server returned.
                AddAddressFragmentV3.getAddressOf(host).id = addressSaveResp.addressId;
            }
            // Whether edited or new, the address goes to index 0, so the newest is always first.
            AddAddressFragmentV3.getAddressesOf(host).add(0, AddAddressFragmentV3.getAddressOf(this.host));
            AppUtils.serialiseToFile(BaseApplication.appContext, AddAddressFragmentV3.getAddressesOf(host), "user_addresses.ser");
            // Opened from the address list: results go back to the caller via setResult, and edits
            // include the full list.
            if (!AppUtils.isEmptyOrBlank(AddAddressFragmentV3.getFromScreenOf(host), true) && AddAddressFragmentV3.getFromScreenOf(this.host).equals("address_list")) {
                String tag3 = AddAddressFragmentV3.getTagOf(this.host);
                Intent intent = new Intent();
                intent.putExtra("address_saved", AddAddressFragmentV3.getAddressOf(host));
                if (AddAddressFragmentV3.isEditingOf(this.host)) {
                    intent.putExtra("address_edit", AddAddressFragmentV3.isEditingOf(this.host));
                    intent.putExtra("address_list", AddAddressFragmentV3.getAddressesOf(host));
                }
                // -1 is Activity.RESULT_OK.
                AddAddressFragmentV3.getActivityOf(this.host).setResult(-1, intent);
                AddAddressFragmentV3.getActivityOf(this.host).finish();
            } else {
                String tag5 = AddAddressFragmentV3.getTagOf(this.host);
                // From any other screen: an edit posts the whole list, a new address posts only
                // itself; the activity then finishes.
                if (AddAddressFragmentV3.isEditingOf(this.host)) {
                    String tag6 = AddAddressFragmentV3.getTagOf(this.host);
                    NoUserAddressEvent e = new NoUserAddressEvent(true);
                    e.setAddressList(AddAddressFragmentV3.getAddressesOf(this.host));
                    EventBusHolder.bus.post(e);
                } else {
                    String tag7 = AddAddressFragmentV3.getTagOf(this.host);
                    EventBusHolder.bus.post(new AddAddressEvent(AddAddressFragmentV3.getAddressOf(host)));
                }
                AddAddressFragmentV3.getActivityOf(this.host).finish();
            }
        }
    }
}

/*
 * Retrofit callback for saving a user address from the add-address fragment, reading and changing
 * that fragment's shared state: address, addresses, isEditing, fromScreen and progressDialog.
 * Either outcome first closes the progress dialog. A failure then shows a one-button alert. A
 * success stores the saved address at the head of the cached list, writes that list to
 * "user_addresses.ser", and tells the rest of the app by one of three routes chosen by fromScreen
 * and isEditing: an event bus post, an activity result, or a post followed by finishing the
 * activity.
 */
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

public class AddressSaveCallback implements Callback {
    public final AddAddressFragmentV3 host;

    public AddressSaveCallback(AddAddressFragmentV3 addAddressFragmentV3) {
        this.host = addAddressFragmentV3;
    }

    @Override
    public void failure(RetrofitError error) {
        String s = this.host.selectedTag;
        StringBuilder sb = new StringBuilder();
        sb.append("Address save failed. Error:: ");
        sb.append(error);
        // The dialog is closed only if one was created and the activity is not finishing;
        // otherwise it is left alone.
        if (!this.host.activity.isFinishing() && this.host.progressDialog != null) {
            this.host.progressDialog.dismiss();
        }
        // One-button alert; its listener only dismisses it, so the form stays open for another
        // try.
        AppUtils.showAlertDialog(this.host.activity, this.host.getString(R.string.address_form_save_failed), this.host.getString(R.string.address_form_save_failed_msg), this.host.activity.getString(R.string.accept_alert_action_title), new SaveErrorDismissListener(this), null, null);
    }

    @Override
    public void success(Object serverResponse, Response response) {
        // The cast assumes the request was declared to return UserAddressSaveResponse; any other
        // body type throws ClassCastException here.
        UserAddressSaveResponse addressSaveResp = (UserAddressSaveResponse) serverResponse;
        String addr_list = this.host.selectedTag;
        StringBuilder sb = new StringBuilder();
        sb.append("Address saved. ID:: ");
        sb.append(addressSaveResp.addressId);
        if (!this.host.activity.isFinishing() && this.host.progressDialog != null) {
            this.host.progressDialog.dismiss();
        }
        StringBuilder sb2 = new StringBuilder();
        String tag = this.host.selectedTag;
        sb2.append(" intent received from: ");
        sb2.append(this.host.fromScreen);
        // In the "hide_save" flow the server id is always applied and isEditing is ignored. The
        // activity is not finished here; only AddAddressEvent is posted.
        if (!AppUtils.isEmptyOrBlank(host.fromScreen, true) && this.host.fromScreen.equals("hide_save")) {
            host.address.id = addressSaveResp.addressId;
            host.addresses.add(0, host.address);
            AppUtils.serialiseToFile(BaseApplication.appContext, host.addresses, "user_addresses.ser");
            StringBuilder sb3 = new StringBuilder();
            String tag2 = this.host.selectedTag;
            sb3.append("Address added : name ");
            sb3.append(host.address.tag);
            sb3.append(" address : ");
            sb3.append(host.address.address1);
            EventBusHolder.bus.post(new AddAddressEvent(this.host.address));
        } else {
            if (this.host.isEditing) {
                // replace the edited address: drop its old entry first
                Iterator iterator = host.addresses.iterator();
                while (iterator.hasNext()) {
                    if (((UserAddress) iterator.next()).id.equals(host.address.id)) {
                        iterator.remove();
                        break;
                    }
                }
            } else {
                // A new address takes the id the server issued. An edited address keeps its
                // existing id, which the removal loop above relies on.
                host.address.id = addressSaveResp.addressId;
            }
            // Both new and edited addresses go to index 0, so the latest save is always listed
            // first before the file is rewritten.
            host.addresses.add(0, this.host.address);
            AppUtils.serialiseToFile(BaseApplication.appContext, host.addresses, "user_addresses.ser");
            // The address-list screen gets its data back as an activity result. When editing, it
            // also gets the edit flag and the whole reordered list, so it can redraw without
            // reading the file.
            if (!AppUtils.isEmptyOrBlank(host.fromScreen, true) && this.host.fromScreen.equals("address_list")) {
                String tag3 = this.host.selectedTag;
                Intent intent = new Intent();
                intent.putExtra("address_saved", host.address);
                if (this.host.isEditing) {
                    intent.putExtra("address_edit", this.host.isEditing);
                    intent.putExtra("address_list", host.addresses);
                }
                // Result code -1 is set before finish so the caller's result handler receives the
                // intent.
                this.host.activity.setResult(-1, intent);
                this.host.activity.finish();
            } else {
                String tag5 = this.host.selectedTag;
                if (this.host.isEditing) {
                    String tag6 = this.host.selectedTag;
                    // An edit posts the full list inside NoUserAddressEvent(true), while a new
                    // address posts only the single address in AddAddressEvent.
                    NoUserAddressEvent e = new NoUserAddressEvent(true);
                    e.setAddressList(this.host.addresses);
                    EventBusHolder.bus.post(e);
                } else {
                    String tag7 = this.host.selectedTag;
                    EventBusHolder.bus.post(new AddAddressEvent(host.address));
                }
                this.host.activity.finish();
            }
        }
    }
}

/*
 * Save-button handler for AddressFormActivity. Once the form validates, it copies the text fields
 * into the activity's address object and adds the business id from remote config. When the
 * activity uses a point of delivery, it also adds that pod id. It then shows a progress dialog and
 * sends the address with saveUserAddress. The result arrives in AddressSaveCallback, which reaches
 * the activity and its progress dialog through this listener's activity field. Nothing happens
 * when validation fails.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;
import com.quavarex.whitelabel.commons.api.OrderingInterface;

import app.util.ApiClient;
import app.util.AppUtils;
import app.util.AppLogger;
import retrofit.RestAdapter;

public class AddressFormSaveClickListener implements View.OnClickListener {
    public final AddressFormActivity activity;

    public AddressFormSaveClickListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This value is read before validation, and Integer.parseInt below throws
        // NumberFormatException if biz_id is missing or not numeric.
        String bizID = AddressFormActivity.getRemoteConfig(activity).get("biz_id");
        if (AddressFormActivity.validateForm(activity)) {
            AddressFormActivity.getAddress(activity).tag = AppLogger.getText(activity._tagTxt);
            AddressFormActivity.getAddress(activity).address1 = AppLogger.getText(activity._line1Txt);
            AddressFormActivity.getAddress(activity).landmark = AppLogger.getText(activity._line2Txt);
            AddressFormActivity.getAddress(activity).city = AppLogger.getText(activity._cityTxt);
            AddressFormActivity.getAddress(activity).pin = AppLogger.getText(activity._pinTxt);
            AddressFormActivity.getAddress(activity).bizId = Integer.parseInt(bizID);
            // subLocality is filled from its text field only when the address has none yet, so a
            // value already on the address is kept.
            if (AppUtils.isEmptyOrBlank(AddressFormActivity.getAddress(activity).subLocality, true)) {
                AddressFormActivity.getAddress(activity).subLocality = activity._subLocalityTxt.getText().toString().trim();
            }
            if (AddressFormActivity.usesPointOfDelivery(activity)) {
                AddressFormActivity.getAddress(activity).podId = AddressFormActivity.getPodId(activity);
            }
            // The new dialog is stored on the activity so that AddressSaveCallback dismisses this
            // same instance.
            AddressFormActivity.setProgressDialog(activity, new ProgressDialog(activity));
            AddressFormActivity.getProgressDialog(activity).setMessage(activity.getString(R.string.add_address_api_call_activity_loader_title));
            AddressFormActivity.getProgressDialog(activity).show();
            RestAdapter restAdapter = ApiClient.getRestAdapter();
            Context applicationContext = activity.getApplicationContext();
            String authHeader = AppUtils.getAuthHeader(applicationContext, true);
            OrderingInterface service = restAdapter.create(OrderingInterface.class);
            service.saveUserAddress(authHeader, AddressFormActivity.getAddress(activity), new AddressSaveCallback(this));
        }
    }
}

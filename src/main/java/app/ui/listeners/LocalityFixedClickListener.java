/*
 * Click handler for the locality field when it cannot be edited. It shows the
 * address_form_locality_is_fixed message through AppLogger.showMessage with a long duration.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

import app.util.AppLogger;

public class LocalityFixedClickListener implements View.OnClickListener {
    public final AddressFormActivity activity;

    public LocalityFixedClickListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLogger.showMessage(activity, R.string.address_form_locality_is_fixed, activity, Toast.LENGTH_LONG);
    }
}

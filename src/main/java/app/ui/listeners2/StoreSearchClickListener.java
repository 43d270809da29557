/*
 * Starts a nearest-stores request on click, sending the auth header and the business id read from
 * the fragment's prefs.
 */
package app.ui.listeners2;

import android.view.View;

import app.util.AppUtils;
import com.quavarex.whitelabel.base.services.network.StoreApiService;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

public class StoreSearchClickListener implements View.OnClickListener {

    private final StoreLocatorFragment storeLocatorFragment;

    public StoreSearchClickListener(StoreLocatorFragment storeLocatorFragment) {
        this.storeLocatorFragment = storeLocatorFragment;
    }

    @Override
    public void onClick(View v) {
        String authHeader = AppUtils.getAuthHeader(storeLocatorFragment.activity, false);
        // The coordinates sent are fixed at 0.0 and 0.0 rather than taken from the map or the
        // device.
        StoreApiService.requestNearestStores(authHeader, 0.0d, 0.0d,
                storeLocatorFragment.prefs.getString("biz_id"));
    }
}

/*
 * Launches Google Maps with directions to the fragment's currently selected coordinates and store
 * address, or shows a toast when no Maps app can handle the request.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

import java.util.Locale;

import app.util.AppLogger;

public class DirectionsClickListener implements View.OnClickListener {

    private final StoreLocatorFragment storeLocatorFragment;

    public DirectionsClickListener(StoreLocatorFragment storeLocatorFragment) {
        this.storeLocatorFragment = storeLocatorFragment;
    }

    @Override
    public void onClick(View v) {
        // Locale.ENGLISH keeps a dot as the decimal separator, e.g. 17.385000 rather than
        // 17,385000 under a comma locale, so the coordinates parse; %f prints six decimals.
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%f,%f (%s)",
                        storeLocatorFragment.selectedLat,
                        storeLocatorFragment.selectedLng,
                        storeLocatorFragment.storeAddress)));
        intent.setPackage("com.google.android.apps.maps");
        // Because the intent is limited to the Maps package, resolveActivity returns null when
        // that app is absent, and the toast branch runs instead of startActivity.
        if (intent.resolveActivity(storeLocatorFragment.activity.getPackageManager()) != null) {
            storeLocatorFragment.startActivity(intent);
        } else {
            String logTag = StoreLocatorFragment.TAG;
            AppLogger.showToast(storeLocatorFragment, R.string.msg_google_maps_app_not_found,
                    storeLocatorFragment.activity, 0);
        }
    }
}

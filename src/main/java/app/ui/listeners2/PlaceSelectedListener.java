/*
 * Handles taps on store markers: a marker whose tag is a JSON string of a Store becomes the
 * selected location, that store is shown, and the markers are redrawn.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

public class PlaceSelectedListener implements com.google.android.gms.maps.GoogleMap.OnMarkerClickListener {

    private final StoreLocatorFragment storeLocatorFragment;

    public PlaceSelectedListener(StoreLocatorFragment storeLocatorFragment) {
        this.storeLocatorFragment = storeLocatorFragment;
    }

    @Override
    public boolean onMarkerClick(com.google.android.gms.maps.model.Marker userData) {
        // Returning false for a null or untagged marker lets the map apply its default click
        // handling; returning true below consumes the event.
        if (userData == null || userData.getTag() == null) {
            return false;
        }
        userData.getTag();
        storeLocatorFragment.selectedLat = userData.getPosition().latitude;
        // The marker position becomes the selected latitude and longitude.
        storeLocatorFragment.selectedLng = userData.getPosition().longitude;
        // The cast requires the tag to be a String, which Gson parses into the Store passed to
        // showStore.
        storeLocatorFragment.showStore(
                storeLocatorFragment.gson.fromJson((String) userData.getTag(), Store.class));
        storeLocatorFragment.drawMarkers();
        return true;
    }
}

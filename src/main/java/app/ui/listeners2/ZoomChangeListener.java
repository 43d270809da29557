/*
 * Records the map's zoom into the store locator fragment's zoomLevel on each camera change,
 * building a log string along the way.
 */
package app.ui.listeners2;

import com.google.android.gms.maps.model.CameraPosition;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

import app.util.AppLogger;

public class ZoomChangeListener implements com.google.android.gms.maps.GoogleMap.OnCameraChangeListener {

    private final StoreLocatorFragment storeLocatorFragment;

    public ZoomChangeListener(StoreLocatorFragment storeLocatorFragment) {
        this.storeLocatorFragment = storeLocatorFragment;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        AppLogger.newBuilder("Zoom: ").append(cameraPosition.zoom).toString();
        // Any camera change, a pan included, rewrites zoomLevel, so it holds the zoom of the
        // latest change.
        storeLocatorFragment.zoomLevel = cameraPosition.zoom;
    }
}

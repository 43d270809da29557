package app.ui.listeners2;

import com.google.android.gms.maps.model.CameraPosition;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

import core.base.util.helpers.AppLogger;

/**
 * Records the map's camera zoom in the store locator whenever the camera changes, so markers can
 * be drawn for the current zoom.
 */
public class ZoomChangeListener implements d.g.a.b.j.b_2.b_3 {

    private final StoreLocatorFragment storeLocatorFragment;

    public ZoomChangeListener(StoreLocatorFragment storeLocatorFragment) {
        this.storeLocatorFragment = storeLocatorFragment;
    }

    @Override
    public void a(CameraPosition cameraPosition) {
        // The built string is discarded, so this line has no visible effect.
        AppLogger.newBuilder("Zoom: ").append(cameraPosition.b).toString();
        StoreLocatorFragment.setZoomLevel(storeLocatorFragment, cameraPosition.b);
    }
}

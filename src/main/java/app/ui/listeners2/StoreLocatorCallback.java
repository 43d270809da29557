/*
 * Camera-animation callback for the store locator map. Completion triggers no action, and the
 * fragment reference is only held.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

public class StoreLocatorCallback implements com.google.android.gms.maps.GoogleMap.CancelableCallback {
    public final StoreLocatorFragment host;

    public StoreLocatorCallback(StoreLocatorFragment storeLocatorFragment) {
        this.host = storeLocatorFragment;
    }

    public void onFinish() {
    }
}

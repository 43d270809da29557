package app.ui.listeners2;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

/**
 * Handles a tap on a store marker whose attached data holds the store as JSON.
 */
public class PlaceSelectedListener implements d.g.a.b.j.b_2.c_2 {

    private final StoreLocatorFragment storeLocatorFragment;

    public PlaceSelectedListener(StoreLocatorFragment storeLocatorFragment) {
        this.storeLocatorFragment = storeLocatorFragment;
    }

    @Override
    public boolean a(d.g.a.b.j.b.b_2 userData) {
        // Returning false for a marker without data leaves the default marker tap behaviour in
        // place.
        if (userData == null || userData.b() == null) {
            return false;
        }
        userData.b();
        StoreLocatorFragment.setSelectedLat(storeLocatorFragment, userData.a().a);
        // Both coordinates go through setSelectedLat, so the second call overwrites the first.
        StoreLocatorFragment.setSelectedLat(storeLocatorFragment, userData.a().b);
        StoreLocatorFragment.showStore(storeLocatorFragment,
                StoreLocatorFragment.getGson(storeLocatorFragment).a(userData.b(), Store.class));
        StoreLocatorFragment.refreshMarkers(storeLocatorFragment);
        return true;
    }
}

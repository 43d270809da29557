/*
 * Orders stores by ascending distance for sorting.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

import java.util.Comparator;

public class StoreDistanceComparator implements Comparator {

    public StoreDistanceComparator(StoreLocatorFragment storeLocatorFragment) {
    }

    @Override
    public int compare(Object o, Object o1) {
        Store store = (Store) o;
        Store other = (Store) o1;
        if (store.distance == other.distance) {
            return 0;
        }
        // Equal distances give 0 and a farther store gives 1, e.g. 2.5 against 1.0 returns 1, so
        // the nearest store sorts first.
        return store.distance > other.distance ? 1 : -1;
    }
}

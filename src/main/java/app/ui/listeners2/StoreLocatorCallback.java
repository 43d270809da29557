package app.ui.listeners2;

import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

/**
 * Callback holding the store locator fragment; its single method does nothing, so the callback has
 * no effect when invoked.
 */
public class StoreLocatorCallback implements d.g.a.b.j.b_2.a_2 {
    public final StoreLocatorFragment host;

    public StoreLocatorCallback(StoreLocatorFragment storeLocatorFragment) {
        this.host = storeLocatorFragment;
    }

    public void a() {
    }
}

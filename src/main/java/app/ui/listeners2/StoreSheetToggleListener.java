/*
 * Click handler that flips the store locator's bottom sheet between state 4 and state 3.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

public class StoreSheetToggleListener implements View.OnClickListener {
    public final StoreLocatorFragment host;

    public StoreSheetToggleListener(StoreLocatorFragment storeLocatorFragment) {
        this.host = storeLocatorFragment;
    }

    @Override
    public void onClick(View v) {
        // Only state 4 moves to 3; any other state, including ones mid-drag, is sent to 4.
        if (host.bottomSheetBehavior.getState() == 4) {
            this.host.bottomSheetBehavior.setState(3);
        } else {
            this.host.bottomSheetBehavior.setState(4);
        }
    }
}

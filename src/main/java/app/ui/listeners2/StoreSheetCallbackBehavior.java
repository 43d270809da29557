/*
 * Bottom-sheet callback that resizes the store header and details text as the store sheet changes
 * state. Sliding is ignored; only settled states matter.
 */
package app.ui.listeners2;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

public class StoreSheetCallbackBehavior extends BottomSheetBehavior.BottomSheetCallback {
    public final StoreLocatorFragment host;

    public StoreSheetCallbackBehavior(StoreLocatorFragment storeLocatorFragment) {
        this.host = storeLocatorFragment;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // State 3 allows up to 4 header lines and 10 detail lines. State 4 clamps them to 1 and 2.
        // Minimums stay 1 and 2 in both, and other states keep whatever limits were last set.
        if (newState == 3) {
            this.host._storeHead.setMaxLines(4);
            this.host._storeDetails.setMaxLines(10);
            this.host._storeHead.setMinLines(1);
            this.host._storeDetails.setMinLines(2);
        } else if (newState == 4) {
            this.host._storeHead.setMaxLines(1);
            this.host._storeDetails.setMaxLines(2);
            this.host._storeHead.setMinLines(1);
            this.host._storeDetails.setMinLines(2);
        }
    }
}

/*
 * Clear-button handler that empties the custom tag field.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class ClearCustomTagClickListener implements View.OnClickListener {
    public final AddAddressFragmentV3 fragment;

    public ClearCustomTagClickListener(AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // setText fires the field's text watchers; if AddressTagTextWatcher is attached, count is
        // 0, so the clear button hides and the missing-tag error shows.
        fragment._customTag.setText("");
    }
}

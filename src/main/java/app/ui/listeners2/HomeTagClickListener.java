/*
 * Click handler for the Home address tag; it asks the add-address fragment to mark the Home tag
 * view as selected.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class HomeTagClickListener implements View.OnClickListener {
    public final AddAddressFragmentV3 fragment;

    public HomeTagClickListener(final AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.selectHomeTagView();
    }
}

/*
 * Drives place search while the user types in the address field. Each text change clears the
 * current suggestions. Text of three or more characters also starts a new place search. Text that
 * contains "lat=" counts as already chosen and changes nothing.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddressTextWatcher implements TextWatcher {
    public final AddAddressFragmentV3 fragment;

    public AddressTextWatcher(final AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        final String Query = text.toString();
        // When the text holds "lat=", both clearing and searching are skipped, so the current
        // suggestions stay in place.
        final boolean isSelected = text.toString().indexOf("lat=") != -1;
        if (!isSelected) {
            // With "ab" the list is only cleared. With "abc" it is cleared and searchPlaces runs,
            // so old results are dropped before the new search starts.
            if (Query.length() >= 3) {
                // The adapter may not exist yet, so each branch checks it before clearing.
                if (fragment.placeAdapter != null) {
                    fragment.placeAdapter.clear();
                    fragment.placeAdapter.notifyDataSetInvalidated();
                }
                ExternalApiService.searchPlaces(Query);
            } else {
                if (fragment.placeAdapter != null) {
                    fragment.placeAdapter.clear();
                    fragment.placeAdapter.notifyDataSetInvalidated();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable s) {

    }
}

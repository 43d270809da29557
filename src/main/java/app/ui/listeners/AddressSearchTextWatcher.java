/*
 * Drives place search as the user types. Each text change either starts a search through
 * ExternalApiService or empties the suggestion adapter, depending on the query length.
 */
package app.ui.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressSearchTextWatcher implements TextWatcher {
    public final AddressFormActivity activity;

    public AddressSearchTextWatcher(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NOP
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        CharSequence txt = s;
        String query = txt.toString();
        // Text containing "lat=" is skipped entirely: no search runs and the suggestions are not
        // cleared.
        if (!s.toString().contains("lat=")) {
            // Three characters is the threshold: "ab" only clears the list, while "abc" clears it
            // and then starts a search.
            if (query.length() >= 3) {
                // The adapter is null-checked before each clear and notify.
                if (AddressFormActivity.getPlaceAdapter(activity) != null) {
                    AddressFormActivity.getPlaceAdapter(activity).clear();
                    AddressFormActivity.getPlaceAdapter(activity).notifyDataSetInvalidated();
                }
                ExternalApiService.searchPlaces(query);
            } else if (AddressFormActivity.getPlaceAdapter(activity) != null) {
                AddressFormActivity.getPlaceAdapter(activity).clear();
                AddressFormActivity.getPlaceAdapter(activity).notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // NOP
    }
}

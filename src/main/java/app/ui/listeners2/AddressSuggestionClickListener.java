/*
 * Handles a tap on an address suggestion. It takes the matching place from the add-address
 * fragment's places list and starts a geo lookup for it. It then writes the place name into the
 * sub-locality field and empties the suggestion adapter.
 */
package app.ui.listeners2;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

import app.util.AppUtils;

public class AddressSuggestionClickListener implements AdapterView.OnItemClickListener {
    public final AddAddressFragmentV3 fragment;

    public AddressSuggestionClickListener(final AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stops early when there are no places, before get(position) could run against an empty
        // list.
        if (AppUtils.isNullOrEmpty(fragment.places))
            return;

        final GooglePlace place = fragment.places.get(position);
        ExternalApiService.requestPlaceGeoLookup(place);
        // Keeps only the text before the first comma, so "Kondapur, Hyderabad" becomes "Kondapur".
        // A name with no comma, or an empty or null name, is set unchanged.
        if ((!TextUtils.isEmpty(place.name)) && place.name.contains(",")) {
            fragment._subLocalityTxt.setText(place.name.substring(0, place.name.indexOf(",")));
        } else {
            fragment._subLocalityTxt.setText(place.name);
        }

        fragment.placeAdapter.clear();
        fragment.placeAdapter.notifyDataSetInvalidated();
    }
}

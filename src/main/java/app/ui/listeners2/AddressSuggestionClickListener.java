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
        if (AppUtils.isNullOrEmpty(AddAddressFragmentV3.getPlacesOf(fragment)))
            return;

        final GooglePlace place = AddAddressFragmentV3.getPlacesOf(fragment).get(position);
        ExternalApiService.requestPlaceGeoLookup(place);
        if ((!TextUtils.isEmpty(place.name)) && place.name.contains(",")) {
            fragment._subLocalityTxt.setText(place.name.substring(0, place.name.indexOf(",")));
        } else {
            fragment._subLocalityTxt.setText(place.name);
        }

        AddAddressFragmentV3.getAdapterOf(fragment).clear();
        AddAddressFragmentV3.getAdapterOf(fragment).notifyDataSetInvalidated();
    }
}

package app.ui.listeners2;

import android.view.View;
import android.widget.AdapterView;

import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;

/**
 * Handles a tap on a place search result. A place that already has coordinates is selected at
 * once; otherwise its coordinates are looked up over the network first.
 */
public class PlaceItemClickListener implements AdapterView.OnItemClickListener {
    public final GooglePlacesLocationSearchFragment fragment;

    public PlaceItemClickListener(GooglePlacesLocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped position indexes the fragment's place list, which must be the list backing
        // the adapter view.
        GooglePlace googleAddressComponent = (GooglePlace) GooglePlacesLocationSearchFragment.getPlaces(this.fragment).get(position);
        // Places without coordinates are resolved over the network first
        if (googleAddressComponent.lat == 0.0d || googleAddressComponent.lng == 0.0d) {
            ExternalApiService.requestPlaceGeoLookup(googleAddressComponent);
        } else {
            GooglePlacesLocationSearchFragment.selectPlace(this.fragment, googleAddressComponent);
        }
    }
}

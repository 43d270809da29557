/*
 * Handles a tap on a place suggestion. It takes the tapped place from the activity's list,
 * requests a geo lookup for it, fills the sub-locality field from its name, and empties the
 * suggestion adapter.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressPlaceSelectedListener implements AdapterView.OnItemClickListener {
    public final AddressFormActivity activity;

    public AddressPlaceSelectedListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos,
                            long id) {
        // Returns early when the place list is null or empty, so get(pos) is only reached when
        // entries are present.
        if (AppUtils.isNullOrEmpty(AddressFormActivity.getPlaces(activity))) return;

        GooglePlace selectedPlace = (GooglePlace) AddressFormActivity.getPlaces(activity).get(pos);
        ExternalApiService.requestPlaceGeoLookup(selectedPlace);
        // Keeps the text before the first comma, so "Park Street, Central" becomes "Park Street";
        // any other name is used whole.
        if (!TextUtils.isEmpty(selectedPlace.name) && selectedPlace.name.contains(",")) {
            activity._subLocalityTxt.setText(selectedPlace.name.substring(0, selectedPlace.name.indexOf(",")));
        } else {
            activity._subLocalityTxt.setText(selectedPlace.name);
        }
        AddressFormActivity.getPlaceAdapter(activity).clear();
        AddressFormActivity.getPlaceAdapter(activity).notifyDataSetInvalidated();
    }
}

/*
 * Turns a places autocomplete reply into a list of GooglePlace objects and publishes it on the
 * event bus. On success, each prediction gives one place with its id, its reference, its
 * description as the name and, when present, the secondary text as the address. On failure, the
 * error is passed to AppLogger and an event is posted with null in place of the list, so
 * subscribers must handle both a null list and an empty list.
 */
package app.core.main.services.network.callbacks;

import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchEvent;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchResponse;
import com.quavarex.whitelabel.google.places.models.GooglePrediction;

import app.util.AppLogger;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Retrofit callback for a places autocomplete search; both outcomes post a GooglePlaceSearchEvent,
 * an empty one on failure.
 */
public class GooglePlaceSearchCallback implements Callback<GooglePlaceSearchResponse> {

    public GooglePlaceSearchCallback(ExternalApiService service) {
    }

    @Override
    public void success(GooglePlaceSearchResponse response, Response rawResponse) {
        // A null response, or one without predictions, still posts an event, with an empty list.
        List<GooglePlace> places = new ArrayList<>();
        if (response != null && response.predictions != null) {
            for (GooglePrediction prediction : response.predictions) {
                // Only ids and names come back here; coordinates are filled by the detail lookup.
                GooglePlace place = new GooglePlace();
                place.placeId = prediction.placeId;
                place.reference = prediction.reference;
                place.name = prediction.description;
                // When structured formatting is missing, the address field is left unset and the
                // place is still added.
                if (prediction.structuredFormatting != null) {
                    place.addressComponentsFullAddress = prediction.structuredFormatting.secondaryText;
                }
                places.add(place);
            }
        }
        // All places go out in a single event, in the order of the predictions.
        EventBusHolder.bus.post(new GooglePlaceSearchEvent(places));
    }

    @Override
    public void failure(RetrofitError error) {
        AppLogger.logErrorMessage("Network error while searching google places:: ", error);
        EventBusHolder.bus.post(new GooglePlaceSearchEvent(null));
    }
}

/*
 * Fills in a caller-supplied GooglePlace from a place-detail response and posts it inside a
 * GoogleGeoCodeLookupEvent on the event bus. The place is changed in place, so the caller's object
 * also gets the coordinates, name, zip, city and full address. The full address is built from
 * matched address components when more than two matched, and otherwise taken from
 * formattedAddress. Every network failure posts the event with the place unchanged; a success
 * without result or geometry posts nothing.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.google.places.models.GoogleAddressComponent;
import com.quavarex.whitelabel.google.places.models.GoogleGeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.GooglePlaceDetailResponse;

import app.util.AppLogger;
import app.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GooglePlaceDetailCallback implements Callback<GooglePlaceDetailResponse> {

    /**
     * Shared with the caller and written to by success; it is also what failure wraps in its
     * event.
     */
    public final GooglePlace place;

    public GooglePlaceDetailCallback(ExternalApiService service, GooglePlace place) {
        this.place = place;
    }

    @Override
    public void failure(RetrofitError error) {
        AppLogger.logErrorMessage("Network error while geocode lookup google places:: " , error);
        // There is no 401 case here: every failure reaches subscribers, with the place as it was
        // passed in.
        EventBusHolder.bus.post(new GoogleGeoCodeLookupEvent(place));
    }

    @Override
    public void success(GooglePlaceDetailResponse response, Response rawResponse) {
        if (response.result != null && response.result.geometry != null) {
            // city is another name for place, not a copy, so every write below changes the
            // caller's object.
            GooglePlace city = place;
            city.lat = response.result.geometry.location.lat;
            city.lng = response.result.geometry.location.lng;
            // areaName becomes both the place name and the event's area.
            city.name = response.result.areaName;
            GoogleGeoCodeLookupEvent placeLookedUpEvent = new GoogleGeoCodeLookupEvent(city);
            placeLookedUpEvent.area = response.result.areaName;

            int addressSeparatorsCount = 0;
            String streetName = "";
            String neighborhood = "";
            String sub5 = "";
            String sub4 = "";
            String sub3 = "";
            String sub2 = "";
            String sub1 = "";
            String locality = "";

            // With no components the count stays 0 and formattedAddress is used.
            if(response.result.addressComponents != null)
                for (GoogleAddressComponent addr : response.result.addressComponents) {
                    if (addr.types != null)
                        for (String type : addr.types) {
                            if (type.equalsIgnoreCase("postal_code")) {
                                placeLookedUpEvent.postalCode = addr.longName;
                                // zip gets an empty string instead of null when the component has
                                // no long name.
                                city.zip = placeLookedUpEvent.postalCode == null ? "" : placeLookedUpEvent.postalCode;
                            } else if (type.equalsIgnoreCase("route")) {
                                streetName = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount ++;
                            } else if (type.equalsIgnoreCase("neighborhood")) {
                                neighborhood = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            } else if (type.equalsIgnoreCase("sublocality_level_5")) {
                                sub5 = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            } else if (type.equalsIgnoreCase("sublocality_level_4")) {
                                sub4 = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            } else if (type.equalsIgnoreCase("sublocality_level_3")) {
                                sub3 = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            } else if (type.equalsIgnoreCase("sublocality_level_2")) {
                                sub2 = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            } else if (type.equalsIgnoreCase("sublocality_level_1")) {
                                sub1 = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            } else if (type.equalsIgnoreCase("locality")) {
                                placeLookedUpEvent.city = addr.longName;
                                city.city = placeLookedUpEvent.city;
                                locality = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                                addressSeparatorsCount++;
                            }


                        }
                }

            // Example: route, sublocality_level_1 and locality make 3, so the address is built;
            // only locality and postal_code make 1, so formattedAddress is used.
            if(addressSeparatorsCount > 2) {

                // Parts go in fixed order from street to locality, with empty strings for missing
                // types; trim drops the format's trailing space and removeLastChar drops one more
                // character from the end.
                String area = String.format("%1$s%2$s%3$s%4$s%5$s%6$s%7$s%8$s ",
                        streetName, neighborhood, sub5,
                        sub4, sub3, sub2, sub1, locality).trim();
                area = AppUtils.removeLastChar(area);
                city.addressComponentsFullAddress = area;
            } else {
                city.addressComponentsFullAddress = response.result.formattedAddress;
            }
            // The event holds the same place object, now fully updated, when subscribers receive
            // it.
            EventBusHolder.bus.post(placeLookedUpEvent);
        }
    }
}

/*
 * Turns a reverse-geocode response into a GooglePlace and posts it inside a new GeoCodeLookupEvent
 * on the event bus. Only the first result is read: its coordinates, the postal code, locality as
 * the city, and a full address. The full address is built from matching address components when
 * more than two matched, and otherwise taken from the result's formatted address. When there are
 * no results, or the first has no components, nothing is posted.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.google.places.models.GeoCodeLatLngResponse;
import com.quavarex.whitelabel.google.places.models.GeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.GoogleAddressComponent;

import app.util.AppLogger;
import app.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GeoCodeLookupCallback implements Callback<GeoCodeLatLngResponse> {

    public GeoCodeLookupCallback(ExternalApiService service) {

    }

    @Override
    public void success(GeoCodeLatLngResponse latLngLookupResponse, Response rawResponse) {
        // All later reads go to results.get(0), so this check keeps a null or empty list from
        // being indexed.
        if (latLngLookupResponse.results != null &&
                latLngLookupResponse.results.size() > 0 &&
                latLngLookupResponse.results.get(0).addressComponents != null) {
            GooglePlace city = new GooglePlace();
            city.lat = latLngLookupResponse.results.get(0).geometry.location.lat;
            city.lng = latLngLookupResponse.results.get(0).geometry.location.lng;
            GeoCodeLookupEvent cityLookedUpEvent = new GeoCodeLookupEvent();

            // Counts matched component types other than postal_code; the count picks between the
            // built address and formattedAddress below.
            int addressSeparatorsCount = 0;
            String streetName = "";
            String neighborhood = "";
            String sub5 = "";
            String sub4 = "";
            String sub3 = "";
            String sub2 = "";
            String sub1 = "";
            String locality = "";
            // Each matching type stores its component's name in its own slot; a later component of
            // the same type replaces the earlier text but still adds to the count.
            for(GoogleAddressComponent addr : latLngLookupResponse.results.get(0).addressComponents) {
                if (addr.types != null)
                    for (String type : addr.types) {
                        if (type.equalsIgnoreCase("postal_code")) {
                            cityLookedUpEvent.postalCode = addr.longName;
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
                            // The raw locality name goes to the event's city, apart from the copy
                            // passed through appendSegment for the address.
                            cityLookedUpEvent.city = addr.longName;
                            locality = AppLogger.appendSegment(new StringBuilder(), addr.longName, ", ");
                            addressSeparatorsCount++;
                        }
                    }
            }
            // Example: route plus locality gives a count of 2, so formattedAddress is used; route,
            // neighborhood and locality give 3, so the address is built from the parts.
            if(addressSeparatorsCount > 2) {

                // Parts are joined in fixed order from street to locality, whatever order the
                // response lists them in, with empty strings for missing types; trim drops the
                // format's trailing space and removeLastChar then removes one more character from
                // the end.
                String area = String.format("%1$s%2$s%3$s%4$s%5$s%6$s%7$s%8$s ",
                        streetName, neighborhood, sub5,
                        sub4, sub3, sub2, sub1, locality).trim();
                area = AppUtils.removeLastChar(area);
                city.addressComponentsFullAddress = area;
            } else {
                city.addressComponentsFullAddress = latLngLookupResponse.results.get(0).formattedAddress;
            }


            cityLookedUpEvent.placeData = city;
            EventBusHolder.bus.post(cityLookedUpEvent);
        }
    }

    @Override
    public void failure(RetrofitError error) {

    }
}

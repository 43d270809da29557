/*
 * Reverse-geocodes one coordinate pair off the main thread and posts the result on the shared
 * event bus. doInBackground stores latitude and longitude in fields and asks the platform Geocoder
 * for at most one address. onPostExecute wraps that address, or null, in a lookup event that
 * carries the stored coordinates. The task registers with the bus in onPreExecute and unregisters
 * after posting.
 */
package app.places.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.google.places.models.GeoCodeLookupEvent;

import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.List;

public class GeoCodeTask extends AsyncTask<Double, Void, Address> {

  public static final String TAG = AppUtils.createLogTag(GeoCodeTask.class);

  public double latitude;
  public double longitude;

  @Override
  public Address doInBackground(Double... params) {
    Context context = BaseApplication.appContext;
    Geocoder geocoder = new Geocoder(context);
    // Expects latitude then longitude; with fewer than two parameters this throws before the try
    // block is reached.
    latitude = params[0];
    longitude = params[1];

    new StringBuilder("Looking up address for lat, lng:: ").append(latitude).append(", ").append
        (longitude).toString();
    try {
      List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
      if (addresses != null && !addresses.isEmpty()) {
        Address address = addresses.get(0);
        new StringBuilder("Got address:: ").append(address).toString();
        return address;
      }
    } catch (Exception e) {
      // a failed lookup yields no address
    }
    return null;
  }

  @Override
  public void onPostExecute(Address address) {
    GeoCodeLookupEvent event = new GeoCodeLookupEvent(address);
    // The coordinates come from the fields, so the event carries them even when the lookup
    // returned null.
    event.placeData.lat = latitude;
    event.placeData.lng = longitude;
    EventBusHolder.bus.post(event);
    EventBusHolder.bus.unregister(this);
  }

  @Override
  public void onPreExecute() {
    super.onPreExecute();
    EventBusHolder.bus.register(this);
  }

}

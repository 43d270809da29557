/*
 * Sends map lookups to an external HTTP endpoint from a JobIntentService worker: place search by
 * text, place detail by place id, and reverse geocoding by coordinates. The static helpers read an
 * API key from remote config, pack it with the query into an Intent tagged with an action string,
 * and enqueue it. onHandleWork later matches that action, builds a Retrofit RestAdapter and hands
 * the response to a callback constructed with this service, which stays registered on the shared
 * event bus from onCreate to onDestroy.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.ThirdPartyInterface;

import app.util.AppLogger;
import app.network.callbacks.GeoCodeLookupCallback;
import app.network.callbacks.GooglePlaceDetailCallback;
import app.core.main.services.network.callbacks.GooglePlaceSearchCallback;
import app.util.AppUtils;
import app.util.EventBusHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import retrofit.RestAdapter;

public class ExternalApiService extends JobIntentService {

  public static final String logTag = AppUtils.createLogTag(ExternalApiService.class);

  public static void enqueue(Intent work) {
        // Every request goes through job id 1000, and JobIntentService expects one id per service
        // class, so keep it the same for all work sent here.
        enqueueWork(BaseApplication.appContext, ExternalApiService.class, 1000, work);
    }

  @Override
  public void onCreate() {
    super.onCreate();
    EventBusHolder.bus.register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHolder.bus.unregister(this);
  }

  @Override
  public void onHandleWork(Intent intent) {
    String action = intent.getAction();
    // The action string set by the static helpers selects the request; a null or unmatched action
    // falls through every branch and does nothing.
    if ("google_places_search".equals(action)) {
      String componentRestrictions = intent.getStringExtra("components");
      String searchStr = intent.getStringExtra("search_str");
      String apiKey = intent.getStringExtra("api_key");
      new RestAdapter.Builder()
          .setEndpoint(System.getProperty("app.maps.base", "https://maps.googleapis.com"))
          .setLogLevel(RestAdapter.LogLevel.FULL)
          .build()
          .create(ThirdPartyInterface.class)
          .googlePlaceSearch(componentRestrictions, searchStr, apiKey,
              new GooglePlaceSearchCallback(this));
    } else if ("google_places_geo_lookup".equals(action)) {
      String apiKey = intent.getStringExtra("api_key");
      // The search_ref extra must be present, because its placeId is read directly and the same
      // object is passed on to the detail callback.
      GooglePlace searchRef = (GooglePlace) intent.getSerializableExtra("search_ref");
      new RestAdapter.Builder()
          .setEndpoint(System.getProperty("app.maps.base", "https://maps.googleapis.com"))
          .setLogLevel(RestAdapter.LogLevel.FULL)
          .build()
          .create(ThirdPartyInterface.class)
          .googlePlaceGeoLookup(searchRef.placeId, apiKey, new GooglePlaceDetailCallback(this,
              searchRef));
    } else if ("google_geocode_lookup".equals(action)) {
      // Missing coordinates default to 0; they are sent as one "lat,lng" string, so 12.5 and -3.25
      // become "12.5,-3.25".
      double lat = intent.getDoubleExtra("lat", 0);
      double lng = intent.getDoubleExtra("lng", 0);
      String apiKey = intent.getStringExtra("api_key");
      new RestAdapter.Builder()
          .setEndpoint(System.getProperty("app.maps.base", "https://maps.googleapis.com"))
          .setLogLevel(RestAdapter.LogLevel.FULL)
          .build()
          .create(ThirdPartyInterface.class)
          .googleGeoCodeLookup(lat + "," + lng, apiKey, new GeoCodeLookupCallback(this));
    }
  }

  public static void requestPlaceGeoLookup(GooglePlace searchRef) {
    Context context = BaseApplication.appContext;
    FirebaseRemoteConfig settings = FirebaseRemoteConfig.getInstance();
    Intent intent = new Intent(context, ExternalApiService.class);
    String apiKey = settings.getString("google_places_api_key");
    intent.setAction("google_places_geo_lookup");
    intent.putExtra("api_key", apiKey);
    intent.putExtra("search_ref", searchRef);
    enqueue(intent);
  }

  public static void searchPlaces(String searchStr) {
    Context context = BaseApplication.appContext;
    FirebaseRemoteConfig settings = FirebaseRemoteConfig.getInstance();
    Intent intent = new Intent(context, ExternalApiService.class);
    String apiKey = settings.getString("google_places_api_key");
    // The components value restricts the search by country, built by AppLogger.concat from the
    // prefix country: and the code stored under biz_country_2_letter_code.
    String componentString = AppLogger.concat("country:",
        BaseApplication.analytics.getString("biz_country_2_letter_code"));
    intent.setAction("google_places_search");
    intent.putExtra("components", componentString);
    intent.putExtra("api_key", apiKey);
    intent.putExtra("search_str", searchStr);
    enqueue(intent);

  }

  public static void searchLatLngAddress(double lat, double lng) {
    Context context = BaseApplication.appContext;
    // Here the key is read from BaseApplication.analytics, whereas the other two helpers call
    // FirebaseRemoteConfig.getInstance().
    FirebaseRemoteConfig settings = BaseApplication.analytics;
    Intent intent = new Intent(context, ExternalApiService.class);
    String apiKey = settings.getString("google_places_api_key");
    intent.setAction("google_geocode_lookup");
    intent.putExtra("api_key", apiKey);
    intent.putExtra("lat", lat);
    intent.putExtra("lng", lng);
    enqueue(intent);
  }

}

/*
 * Lets the user pick a delivery location and returns it to the host activity as the "place_data"
 * extra of a RESULT_OK result. The location can come from recent searches, saved addresses, typed
 * place search results or the device's current location. onCreateView reads recent searches and
 * saved addresses from serialized files, binds the lists and listeners, and registers on the Otto
 * event bus; search results and geocode lookups then arrive through the @Subscribe handlers. The
 * current-location path runs through the permission result, connectGoogleClient and onConnected,
 * which asks ExternalApiService to reverse-geocode the last known fix. Both delivery methods,
 * saveAndDeliverPlace and onAddressSelected, post a PlaceSearchEvent unless the screen was opened
 * from MapInterfaceActivity, set the result and finish the activity.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.views.adapters.SavedAddressesAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.google.places.models.GeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.GoogleGeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchEvent;
import com.quavarex.whitelabel.google.places.models.PlaceSearchEvent;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners2.LocationPermissionCheckListener;
import app.ui.listeners2.DialogDismissListener;
import app.ui.listeners2.LocationPermissionRequestListener;
import app.ui.listeners2.PlacesSearchTextWatcher;
import app.ui.listeners2.PlaceItemClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class GooglePlacesLocationSearchFragment extends Fragment
                                      implements GoogleApiClient.ConnectionCallbacks,
                                      GoogleApiClient.OnConnectionFailedListener, SavedAddressesAdapter
                                      .AddressSelectListener {

  public static final String TAG = AppUtils.createLogTag(GooglePlacesLocationSearchFragment.class);

  public EditText searchBar;
  public ListView resultList;
  public LinearLayout currentLocation;
  /**
   * Backs the current PlaceAdapter. PlaceAdapter.getView reads rows from this list through
   * getPlaces, so it is replaced together with the adapter, in showRecentSearches and in
   * onGooglePlacesSearch.
   */
  public List<GooglePlace> places;
  public PlaceAdapter placesAdapter;
  /**
   * Persisted in prev_place_searches.ser. onCreateView replaces a null read with an empty list.
   */
  public ArrayList<GooglePlace> recentSearches;
  /**
   * Read from user_addresses.ser; shown only to a logged-in user with at least one address.
   */
  public ArrayList<UserAddress> savedAddresses;
  public LinearLayout savedAddressTitle;
  public LinearLayout recentSearchesTitle;
  public RecyclerView savedAddressRecyclerView;
  public SavedAddressesAdapter savedAddressesAdapter;

  /**
   * Holds only the coordinates of the device fix while the reverse-geocode lookup is pending;
   * onGeoCoderLookupEvent replaces it with the looked-up place.
   */
  public GooglePlace selectedPlace;
  public GoogleApiClient apiClient;

  public Activity activity;
  public ProgressDialog progressDialog;

  public boolean fromMapInterface = false;

  public GooglePlacesLocationSearchFragment() {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Captured here because onCreateView and PlaceAdapter use activity for the dialog, the intent
    // extras and inflation.
    if (this.getActivity() != null) activity = this.getActivity();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_google_places_location_search, container, false);

    searchBar = view.findViewById(com.razorpay.R.id.search_bar);
    resultList = view.findViewById(R.id.result_list);
    currentLocation = view.findViewById(R.id.current_location);
    savedAddressRecyclerView = view.findViewById(R.id.saved_address_recycler_view);
    savedAddressTitle = view.findViewById(R.id.saved_address_title);
    recentSearchesTitle = view.findViewById(R.id.recent_searches_title);
    progressDialog = new ProgressDialog(activity);

    // A missing "frm_screen" extra gives false, since equals is called on the class name.
    fromMapInterface =
        MapInterfaceActivity.class.getSimpleName().equals(activity.getIntent().getStringExtra("frm_screen"));

    boolean current_location_visible = activity.getIntent().getBooleanExtra("show_curr_loc", false);

    recentSearches = AppUtils.readObjectFromFile(BaseApplication.appContext, "prev_place_searches.ser", ArrayList.class);
    // A null read becomes an empty list, so showRecentSearches and saveAndDeliverPlace can call
    // size and add without a null check.
    recentSearches= null == recentSearches? new ArrayList<>() :recentSearches;

    savedAddresses = AppUtils.readObjectFromFile(BaseApplication.appContext, "user_addresses.ser", ArrayList.class);
    savedAddresses = null == savedAddresses? new ArrayList<>() : savedAddresses;


    /**
     * Saved addresses
     */
    if(!AppUtils.isUserLoggedIn(activity) || savedAddresses == null || savedAddresses.size() == 0){
      savedAddressTitle.setVisibility(View.GONE);
      savedAddressRecyclerView.setVisibility(View.GONE);
    } else {
      // The adapter gets the loaded list and this fragment as its listener, so choosing an address
      // calls onAddressSelected.
      savedAddressesAdapter = new SavedAddressesAdapter(activity);
      savedAddressesAdapter.addresses = savedAddresses;
      savedAddressesAdapter.notifyDataSetChanged();
      savedAddressesAdapter.listener = this;
      savedAddressRecyclerView.setAdapter(savedAddressesAdapter);
      savedAddressRecyclerView.setNestedScrollingEnabled(false);
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
      savedAddressRecyclerView.setLayoutManager(linearLayoutManager);
    }

    // Fills resultList with recent searches before anything is typed; the text watcher gets the
    // same flag for current-location visibility.
    showRecentSearches(current_location_visible);
    searchBar.addTextChangedListener(new PlacesSearchTextWatcher(this, current_location_visible));

    resultList.setOnItemClickListener(new PlaceItemClickListener(this));

    // Tapping current location starts the permission check that leads, once granted, to
    // connectGoogleClient.
    currentLocation.setOnClickListener(new LocationPermissionCheckListener(this));

    // Registers this fragment on the event bus so the @Subscribe handlers below receive lookup and search
    // results.
    EventBusHolder.bus.register(this);

    Crashlytics.log("Visited auto complete for places search.");

    AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Google places search"));
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Matches the register call in onCreateView, so bus events stop reaching handlers whose views
    // are gone.
    EventBusHolder.bus.unregister(this);
  }

  /**
   * An event without a place is ignored, and the screen stays open.
   */
  @Subscribe
  public void onGooglePlaceGeoCodeLookup(GoogleGeoCodeLookupEvent placeData) {
    if (null != placeData.place) {
      saveAndDeliverPlace(placeData.place);
    }
  }

  /**
   * Each response replaces places and builds a new adapter over it, then resizes the list so it is
   * as tall as all its rows.
   */
  @Subscribe
  public void onGooglePlacesSearch(GooglePlaceSearchEvent searchResponse) {
    places = searchResponse.places;
    //Use the places to show the google results in the list results
    placesAdapter = new PlaceAdapter(places);
    resultList.setAdapter(placesAdapter);
    placesAdapter.notifyDataSetChanged();
    setListViewHeightBasedOnChildren(resultList);
  }

  /**
   * Result of the current-location lookup. The progress dialog opened by connectGoogleClient is
   * closed before the place is delivered.
   */
  @Subscribe
  public void onGeoCoderLookupEvent(GeoCodeLookupEvent event) {
    selectedPlace = event.placeData;

    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }

    saveAndDeliverPlace(selectedPlace);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    // 101 is the fine location permission request
    if (requestCode == 101) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
          connectGoogleClient();
        } else {
          // When Play Services is unavailable, its standard error dialog is shown with request
          // code 123; getErrorDialog can return null, hence the check.
          Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
              GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity),
              activity, 123);
          if (errorDialog != null) {
            errorDialog.show();
          }
        }

      } else {
        // On denial the user only sees an alert; no client is built and no location is read.
        AppUtils.showAlertDialog(activity, getString(R.string.location_permission_denied), getString(R.string.location_permission_denied_msg),
                        getString(R.string.dismiss_alert_action_title), new DialogDismissListener(GooglePlacesLocationSearchFragment.this), null, null,true);
      }
    }
  }

  /**
   * Row adapter for place results. It uses the view holder pattern, so findViewById runs only when
   * a row is first inflated.
   */
  public class PlaceAdapter extends ArrayAdapter<GooglePlace> {

    /**
     * Set when the adapter is constructed, so the fragment's activity must already be assigned.
     */
    public LayoutInflater inflater = getHostActivity(GooglePlacesLocationSearchFragment.this).getWindow().getLayoutInflater();

    public PlaceAdapter(List<GooglePlace> places) {
      super(getHostActivity(GooglePlacesLocationSearchFragment.this), R.layout.row_place_location_search, places);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      View row = convertView;
      PlaceRowHolder holder = null;

      if (row == null) {
        //inflate the new view row (The LayoutInflator will already set the layout parameters)
        row = inflater.inflate(R.layout.row_place_location_search, parent, false);

        //Now setup the view holder pattern
        holder = new PlaceRowHolder();
        holder.icon = (ImageView) row.findViewById(R.id.place_icon);
        holder.label = (TextView) row.findViewById(R.id.place_lbl);
        holder.subtitle = (TextView) row.findViewById(R.id.place_subtxt_lbl);

        row.setTag(holder);
      } else {
        holder = (PlaceRowHolder) row.getTag();
      }

      // The item is read from the fragment's places rather than the adapter's own list; both call
      // sites build the adapter over places, so the positions match.
      GooglePlace place = (GooglePlace) getPlaces(GooglePlacesLocationSearchFragment.this).get(position);
      String mainPlace = place.name;
      String subTxt = place.addressComponentsFullAddress;
      // A comma splits the name into label and subtitle: "Main Street, Springfield" gives label
      // "Main Street" and subtitle "Springfield" after trim, and the full-address field is
      // ignored. With no comma the whole name is the label and the full address is the subtitle,
      // which is hidden when null.
      int i = mainPlace.indexOf(",");

      // Visibility is reset on every bind because a recycled row may have had its subtitle hidden.
      holder.icon.setVisibility(View.VISIBLE);
      holder.icon.setImageDrawable(
          getHostActivity(GooglePlacesLocationSearchFragment.this).getResources().getDrawable(R.drawable.pin));
      holder.subtitle.setVisibility(View.VISIBLE);
      if (i != -1) {
        mainPlace = place.name.substring(0, i);
        subTxt = place.name.substring(i + 1);
      }

      holder.label.setText(mainPlace.trim());
      holder.label.setTypeface(TypefaceUtils.load(getHostActivity(GooglePlacesLocationSearchFragment.this).getAssets(), "PrimaryFontMedium.otf"), Typeface.NORMAL);
      if (null != subTxt) {
        holder.subtitle.setText(subTxt.trim());
        holder.subtitle.setTypeface(TypefaceUtils.load(getHostActivity(GooglePlacesLocationSearchFragment.this).getAssets(), "PrimaryFontLight.ttf"), Typeface.NORMAL);
      } else {
        holder.subtitle.setVisibility(View.GONE);
      }

      return row;
    }
  }

  /**
   * A place with a zero latitude or longitude is treated as unresolved. Example: lat 12.9, lng 0
   * sets RESULT_CANCELED without finishing, so the user stays on this screen.
   */
  public final void saveAndDeliverPlace(GooglePlace placeData) {
    AppUtils.hideKeyboard(activity);

    if (placeData.lat != 0 && placeData.lng != 0) {
      if (null != recentSearches) {
        boolean alreadySearchedFor = false;
        // A place counts as a duplicate if its reference matches or its name matches ignoring
        // case. Only places that have a reference are added, and the whole list is rewritten to
        // the file on each addition.
        for (GooglePlace prevSearch : recentSearches) {
          if ((placeData.reference != null && prevSearch.reference.equals(placeData.reference))
            || prevSearch.name.equalsIgnoreCase(placeData.name)) {
            alreadySearchedFor = true;
            break;
          }
        }

        if (!alreadySearchedFor && placeData.reference != null) {
          recentSearches.add(placeData);
          AppUtils.serialiseToFile(BaseApplication.appContext, recentSearches, "prev_place_searches.ser");
        }
      }

      // Replaces the shared flag with a fresh false value before the new location is delivered.
      BaseApplication.initialised = new AtomicBoolean(false);

      //Deliver the selected place data
      Intent intent = new Intent();

      // The bus event is skipped for the map interface, which receives the place only through the
      // activity result.
      if (!fromMapInterface) {
        PlaceSearchEvent placeSearchEvent = new PlaceSearchEvent(placeData.name, placeData.lat, placeData.lng);
        placeSearchEvent.placeData = placeData;
        EventBusHolder.bus.post(placeSearchEvent);
      }

      intent.putExtra("place_data", placeData);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
      AnalyticsHub.track("DELIVERY_LOCATION", AppUtils.mapOf("name", placeData.name));

    } else {
      Log.w(TAG, "Could not find place data for:: " + placeData.name);
      activity.setResult(Activity.RESULT_CANCELED);
    }
  }

  /**
   * Sets the list height to the sum of every row's measured height plus the dividers, so all rows
   * fit without the list scrolling on its own. Example: 3 rows of 60 px with 2 px dividers give
   * 180 + 2 × 2 = 184 px. A null adapter leaves the height untouched.
   */
  public static void setListViewHeightBasedOnChildren(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null) {
      // pre-condition
      return;
    }

    int totalHeight = 0;
    View v = null;
    //getWidth() method will return width of the listview
    int desiredWidth =
      View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

    for (int i = 0; i < listAdapter.getCount(); i++) {
      // The previous row is passed back as convertView, so a single view is rebound and measured
      // for each position.
      v = listAdapter.getView(i, v, listView);
      // Layout params are set on the first row only; later positions reuse that same view.
      if (i == 0) {
        v.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                                                     ViewGroup.LayoutParams.WRAP_CONTENT));
      }

      v.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
      totalHeight += v.getMeasuredHeight();
    }

    ViewGroup.LayoutParams params = listView.getLayoutParams();
    params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    listView.setLayoutParams(params);
  }

  @Override
  public void onConnectionSuspended(int i) {

  }

  /**
   * Builds a GooglePlace from the saved address, using its tag as the name. It then delivers the
   * place the same way saveAndDeliverPlace does, but never adds it to recent searches.
   */
  @Override
  public void onAddressSelected(UserAddress address) {

    AppUtils.hideKeyboard(activity);

    GooglePlace myPlace = new GooglePlace();
    myPlace.lat = address.lat;
    myPlace.lng = address.lng;
    myPlace.addressComponentsFullAddress = address.getFullAddress();
    myPlace.name = address.tag;


    if (myPlace.lat != 0 && myPlace.lng != 0) {
      BaseApplication.initialised = new AtomicBoolean(false);

      //Deliver the selected place data
      Intent intent = new Intent();

      if (!fromMapInterface) {
        PlaceSearchEvent placeSearchEvent = new PlaceSearchEvent(myPlace.name, myPlace.lat, myPlace.lng);
        placeSearchEvent.placeData = myPlace;
        EventBusHolder.bus.post(placeSearchEvent);
      }

      intent.putExtra("place_data", myPlace);
      activity.setResult(Activity.RESULT_OK, intent);
      activity.finish();
      AnalyticsHub.track("DELIVERY_LOCATION", AppUtils.mapOf("name", myPlace.name));

    } else {
      Log.w(TAG, "Could not find place data for:: " + myPlace.name);
      activity.setResult(Activity.RESULT_CANCELED);
    }
  }

  /**
   * Caches the row's child views in the row tag so getView can skip lookups on recycled rows.
   */
  private static class PlaceRowHolder {

    public TextView label;
    public TextView subtitle;
    public ImageView icon;

  }

  /**
   * The title and list are shown only when recent searches exist. places is always rebuilt, but a
   * new adapter is attached only when it is non-empty.
   */
  public void showRecentSearches(boolean current_location_visible) {
    if(recentSearches.size() == 0){
      recentSearchesTitle.setVisibility(View.GONE);
      resultList.setVisibility(View.GONE);
    } else {
      recentSearchesTitle.setVisibility(View.VISIBLE);
      resultList.setVisibility(View.VISIBLE);
    }

    places = new ArrayList<>();

    if (current_location_visible) {
      currentLocation.setVisibility(View.VISIBLE);
    } else {
      currentLocation.setVisibility(View.GONE);
    }
    if (recentSearches != null && !recentSearches.isEmpty()) {
      places.addAll(recentSearches);
    }

    if (!places.isEmpty()) {
      placesAdapter = new PlaceAdapter(places);
      resultList.setAdapter(placesAdapter);
      placesAdapter.notifyDataSetChanged();;
      resultList.setVisibility(View.VISIBLE);
      setListViewHeightBasedOnChildren(resultList);

    }
  }

  /**
   * Static accessors give listener classes outside this class access to the fragment's views,
   * adapters and state.
   */
  public static ListView getResultList(GooglePlacesLocationSearchFragment fragment) {
    return fragment.resultList;
  }

  public static PlaceAdapter getPlacesAdapter(GooglePlacesLocationSearchFragment fragment) {
    return fragment.placesAdapter;
  }

  public static LinearLayout getSavedAddressTitle(GooglePlacesLocationSearchFragment fragment) {
    return fragment.savedAddressTitle;
  }

  public static RecyclerView getSavedAddressRecyclerView(GooglePlacesLocationSearchFragment fragment) {
    return fragment.savedAddressRecyclerView;
  }

  public static LinearLayout getRecentSearchesTitle(GooglePlacesLocationSearchFragment fragment) {
    return fragment.recentSearchesTitle;
  }

  public static SavedAddressesAdapter getSavedAddressesAdapter(GooglePlacesLocationSearchFragment fragment) {
    return fragment.savedAddressesAdapter;
  }

  public static List getPlaces(GooglePlacesLocationSearchFragment fragment) {
    return fragment.places;
  }

  public static Activity getHostActivity(GooglePlacesLocationSearchFragment fragment) {
    return fragment.activity;
  }

  /**
   * Entry point for the item click listener; it routes through the same save-and-deliver path as
   * the bus events.
   */
  public static void selectPlace(GooglePlacesLocationSearchFragment fragment, GooglePlace place) {
    fragment.saveAndDeliverPlace(place);
  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {

  }

  /**
   * If both fine and coarse location are denied, it asks for fine location, showing the rationale
   * dialog first when the platform says to. If either permission is granted, it reads the last
   * known fix.
   */
  @Override
  public void onConnected(Bundle savedInstanceState) {
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
        PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                                                                               Manifest.permission.ACCESS_COARSE_LOCATION
    ) != PackageManager.PERMISSION_GRANTED) {

      // Check Permissions Now
      if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) !=
          PackageManager.PERMISSION_GRANTED) {
        // FINE location permission has not been granted.
        Log.w(TAG, "No location permission");

        // The dialog's accept action is handled by LocationPermissionRequestListener.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                                                                Manifest.permission.ACCESS_FINE_LOCATION)) {

          // Provide an additional rationale to the user. This would happen if the user denied the
          // request previously, but didn't check the "Don't ask again" checkbox.
          Log.w(TAG, "Showing explanation");

          AppUtils.showAlertDialog(activity, getString(R.string.permission_required_alert_title),
                                   getString(R.string.permission_required_location_message), activity.getString(R.string.accept_alert_action_title),
                                   new LocationPermissionRequestListener(GooglePlacesLocationSearchFragment.this), null, null);

        } else {

          Log.w(TAG, "Requesting permission...");
          // Request Fine location permission
          ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                            101);

        }
      }
    } else {

      // The last known location can be null when the fused provider has no cached fix.
      Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(apiClient);

      // With no cached fix the progress dialog from connectGoogleClient is closed and the user is
      // told.
      if (mLastLocation != null) {

        double lat = mLastLocation.getLatitude();
        double lng = mLastLocation.getLongitude();

        selectedPlace = new GooglePlace();
        selectedPlace.lat = lat;
        selectedPlace.lng = lng;

        // The progress dialog stays open here; onGeoCoderLookupEvent is the handler that closes it
        // and delivers a looked-up place.
        ExternalApiService.searchLatLngAddress(lat, lng);

      } else {
        Log.w(TAG, "No last known location available");
        if (progressDialog != null && progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        Toast.makeText(activity, R.string.location_not_found, Toast.LENGTH_SHORT).show();
      }

    }
  }

  /**
   * Disconnects the previous client and builds a fresh one on every call; onConnected continues
   * the flow once it connects.
   */
  public synchronized void connectGoogleClient() {

    //Now load up the location services so that we can locate the current position
    progressDialog.setMessage(getString(R.string.resolving_address_for_your_location_loader_title));
    progressDialog.show();

    GoogleApiClient.Builder googleApiClientBuilder =
      new GoogleApiClient.Builder(activity);
    googleApiClientBuilder.addConnectionCallbacks(this);
    googleApiClientBuilder.addOnConnectionFailedListener(this);
    googleApiClientBuilder.addApi(LocationServices.API);

    if (apiClient != null) {
      apiClient.disconnect();
    }
    apiClient = googleApiClientBuilder.build();
    // connect runs asynchronously; onConnected continues the flow once the client is connected.
    apiClient.connect();
  }
}

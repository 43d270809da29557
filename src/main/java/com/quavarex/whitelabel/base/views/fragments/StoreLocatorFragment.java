/*
 * Shows nearby stores on a Google map, with a bottom sheet giving details of the one selected.
 * onCreateView starts the location client, requests the store list and shows a blocking progress
 * dialog. The reply arrives on the Otto bus in handleStoreListFetch, which drops hidden stores,
 * fills stores and asks for the map. onMapReady then computes distances in km if a user fix has
 * come in through lastKnownLocation, sorts the list, selects the first store, draws the markers
 * and moves the camera. A store picked in StoreListActivity (request 100) is shown again through
 * showStore, drawMarkers and updateCamera, and selectedLat/selectedLng decide which marker gets
 * the large icon.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.StoreLastKnownLocationEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationListApiEvent;
import com.quavarex.whitelabel.base.models.network.StoreLocationListResponse;
import com.quavarex.whitelabel.base.services.network.StoreApiService;
import com.quavarex.whitelabel.base.views.activities.StoreListActivity;

import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import app.ui.listeners2.DirectionsClickListener;
import app.ui.listeners2.DialStoreClickListener;
import app.ui.listeners2.LocationPermissionDialogListener2;
import app.ui.listeners2.PlaceSelectedListener;
import app.ui.listeners2.StoreDistanceComparator;
import app.ui.listeners2.StoreLocatorCallback;
import app.ui.listeners2.StoreSearchClickListener;
import app.ui.listeners2.StoreSheetCallbackBehavior;
import app.ui.listeners2.StoreSheetToggleListener;
import app.ui.listeners2.ZoomChangeListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.location.LocationProvider;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

/**
 * Acts as the map-ready callback passed to getMapAsync and as the click listener for the two zoom
 * buttons wired in onCreateView.
 */
public class StoreLocatorFragment extends Fragment implements OnMapReadyCallback, View.OnClickListener {
    // views
    @BindView(R.id.error_retry_text_view)
    TextView _errRetryTextView;
    @BindView(R.id.error_no_network)
    ImageView _errNoNetwork;
    @BindView(R.id.error_no_data)
    ImageView _errNoData;
    @BindView(R.id.error_text)
    TextView _errText;
    @BindView(R.id.error_text_sub)
    TextView _errTextSub;
    @BindView(R.id.error_linear_layout)
    LinearLayout _errLayout;
    @BindView(R.id.store_zoom_in)
    ImageView _zoomIn;
    @BindView(R.id.store_zoom_out)
    ImageView _zoomOut;
    @BindView(R.id.store_navigate)
    FloatingActionButton _storeNavigate;
    @BindView(R.id.store_lay)
    CoordinatorLayout _storeMasterLay;
    @BindView(R.id.store_content_layout)
    LinearLayout _storeMainContent;
    @BindView(R.id.store_head)
    public TextView _storeHead;
    @BindView(R.id.store_address)
    public TextView _storeDetails;
    @BindView(R.id.store_timing_lay)
    LinearLayout _store_timing_lay;
    @BindView(R.id.store_time)
    TextView _store_timing;
    @BindView(R.id.store_status)
    TextView _storeStatus;
    @BindView(R.id.store_distance_lay)
    LinearLayout _storeDistanceLayout;
    @BindView(R.id.store_distance)
    TextView _storeDistance;
    @BindView(R.id.store_contact_us)
    LinearLayout _storePhoneNumLayout;
    @BindView(R.id.store_phone_number)
    TextView _storePhoneNum;
    @BindView(R.id.store_details_lay)
    RelativeLayout _storyDetailsLay;
    @BindView(R.id.store_zoom_layout)
    LinearLayout store_zoom_layout;

    // vars
    public  static final  String                TAG                 = AppUtils.createLogTag(StoreLocatorFragment.class);
    /**
     * Upper limit for zoom-in clicks and the starting zoomLevel; onActivityResult resets zoomLevel
     * to the same 16.
     */
    private static final  int                   STORE_ZOOM_MAX      = 16;
    private               com.google.android.gms.maps.GoogleMap         googleMap;
    private               com.google.android.gms.maps.CameraUpdate         cameraUpdate;
    private               SupportMapFragment    mapFragment;

    private               LinearLayout          bottomSheet;
    public                BottomSheetBehavior   bottomSheetBehavior;
    /**
     * Coordinates of the store now shown. showStore sets them, and drawMarkers compares each store
     * against them with exact equality to choose the large icon, so any store at identical
     * coordinates gets it as well.
     */
    public                Double                selectedLat         = 0.0, selectedLng = 0.0;
    public                String                storeAddress;
    private               LatLngBounds.Builder      boundsBuilder;
    private final         List<Store>           stores              = new ArrayList<>();
    private               ProgressDialog        progressDialog;
    /**
     * Stay at 0.0 until lastKnownLocation receives an event; onMapReady and updateCamera both
     * treat zero values as no user location.
     */
    private               Double                userLat             = 0.0, userLng = 0.0;
    public                AppCompatActivity     activity;
    public                Gson                  gson                = new Gson();
    private               List<com.google.android.gms.maps.model.Marker> markers             = new ArrayList<>();
    private               boolean               fitBoundsOnLoad     = true;
    /**
     * Zoom used when the camera centres on a single store; the zoom buttons step it by one and a
     * pick from the list resets it.
     */
    public                float                 zoomLevel           = STORE_ZOOM_MAX;
    private               Store                 selectedStore;
    /**
     * Scaled once in onCreateView to 120 and 60 pixels square, and wrapped again by drawMarkers
     * for every marker it adds.
     */
    private               Bitmap                selectedMarkerIcon, unselectedMarkerIcon;
    /**
     * Remote config instance set in onAttach; read for biz_id and for the show_store_opening_time
     * and module_ordering flags.
     */
    public                FirebaseRemoteConfig           prefs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_map_location, container, false);
        // Fills every @BindView field from view, so it must come before any of those fields is
        // used below.
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);

        // init location provider, handles locations
        LocationProvider locationProvider = LocationProvider.getInstance(activity);
        // Hands the provider a StoreLastKnownLocationEvent, the event type this fragment
        // subscribes to in lastKnownLocation.
        locationProvider.locationEvent = new StoreLastKnownLocationEvent();
        // Builds the location client on first use before calling connect() on it.
        if (locationProvider.locationClient == null) {
            locationProvider.buildLocationClient(locationProvider.context);
        }
        locationProvider.locationClient.connect();

        // get nearby stores
        String auth = AppUtils.getAuthHeader(activity, false);
        // Requests stores with 0.0, 0.0 as coordinates and the biz_id from remote config; the
        // reply is handled in handleStoreListFetch. prefs is already set here because onAttach
        // runs before onCreateView.
        StoreApiService.requestNearestStores(auth, Double.valueOf(0.0), Double.valueOf(0.0), prefs.getString("biz_id"));

        // get map instance, calls back this fragment's onMapReady(...) once the map is ready
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_store_location);

        // zoom in/out buttons
        _zoomIn.setOnClickListener(this);
        _zoomOut.setOnClickListener(this);

        // general progressDialog init
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.new_account_fetching_nearby_stores));
        progressDialog.setCancelable(false);
        // Not cancelable; handleStoreListFetch dismisses it, or onDestroy if no list came.
        progressDialog.show();

        // bottomsheet
        bottomSheet = view.findViewById(R.id.bottom_sheet_ex);

        // create marker icons
        int selectedIconSize = 120;
        selectedMarkerIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.location_selected))
                .getBitmap();
        selectedMarkerIcon = Bitmap.createScaledBitmap(selectedMarkerIcon, selectedIconSize, selectedIconSize, false);

        int markerSize = 60;
        unselectedMarkerIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.location_un_selected))
                .getBitmap();
        unselectedMarkerIcon = Bitmap.createScaledBitmap(unselectedMarkerIcon, markerSize, markerSize, false);

        // Retry on the error view goes to StoreSearchClickListener, which receives this fragment.
        _errRetryTextView.setOnClickListener(new StoreSearchClickListener(StoreLocatorFragment.this));
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreate and onCreateView, so activity and prefs are ready when
        // onCreateView reads them. The cast throws ClassCastException if the host is not an
        // AppCompatActivity.
        activity = (AppCompatActivity) context;
        prefs = FirebaseRemoteConfig.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bottomSheet was found in onCreateView, which runs before onResume. Each resume collapses
        // the sheet again and installs a new toggle listener and sheet callback.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        _storyDetailsLay.setOnClickListener(new StoreSheetToggleListener(StoreLocatorFragment.this));
        bottomSheetBehavior.setBottomSheetCallback(new StoreSheetCallbackBehavior(StoreLocatorFragment.this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate, before onCreateView sends the store request, means the reply
        // event can reach handleStoreListFetch. Registration lasts until onDestroy.
        EventBusHolder.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
        // progressDialog stays null if onCreateView never ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only changes visibility; the store_list item comes from the menu inflated elsewhere.
        menu.findItem(R.id.store_list).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.store_list) {
            // With no stores loaded, the list screen is not opened; a toast says so and the method
            // returns false.
            if (stores.size() > 0) {
                Intent intent = new Intent(activity, StoreListActivity.class);
                // The list goes as a Serializable extra, so every Store in it must be
                // serializable. onActivityResult matches request code 100.
                intent.putExtra("store_list", (Serializable) stores);
                startActivityForResult(intent, 100);
                return true;
            } else {
                Toast.makeText(activity, R.string.no_stores, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.store_zoom_in:
                // Zoom-in stops at STORE_ZOOM_MAX: a click at 15 moves to 16, and a click at 16
                // does nothing. Both buttons recentre on selectedStore, and while that is still
                // null updateCamera fits bounds instead.
                if (zoomLevel < STORE_ZOOM_MAX) {
                    zoomLevel++;
                    updateCamera(selectedStore);
                }
                break;

            case R.id.store_zoom_out:
                if (zoomLevel >= 0) {
                    zoomLevel--;
                    updateCamera(selectedStore);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 100 is handled. The chosen store comes back as Gson JSON
        // under selected_store.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("selected_store") && bundle.getString("selected_store") != null) {
                    Store store = gson.fromJson(bundle.getString("selected_store"), Store.class);
                    // set the Store coordinates to selectedStore variables
                    selectedLat = store.lat;
                    selectedLng = store.lng;
                    // now update the info
                    showStore(store);
                    // reset the zoom level
                    zoomLevel = 16.0f;
                    // Runs after selectedLat/selectedLng hold the new store's coordinates, so its
                    // marker gets the large icon. selectedStore is set last, and the zoom buttons
                    // use it from then on.
                    drawMarkers();
                    updateCamera(store);
                    selectedStore = store;
                } else {
                    Toast.makeText(activity, R.string.store_locator_fragment_unable_to_find_this_store, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        }
    }

    @Subscribe
    public void handleStoreListFetch(StoreLocationListApiEvent event) {
        // Dismissed first, whatever the outcome, because the dialog is not cancelable.
        progressDialog.dismiss();
        if (event.storeLocationListResponse != null
                && event.storeLocationListResponse.stores != null
                && event.storeLocationListResponse.stores.size() > 0) {
            _errLayout.setVisibility(View.GONE);
            _storeMainContent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_up));
            _storeMainContent.setVisibility(View.VISIBLE);
            fitBoundsOnLoad = true;
            // Asks for the map; onMapReady then reads the stores list that is filled below.
            mapFragment.getMapAsync(StoreLocatorFragment.this);
            stores.clear();
            // only add the stores that are not hidden
            List<Store> aliveStores = new ArrayList<>(event.storeLocationListResponse.stores);
            ListIterator<Store> iterator = aliveStores.listIterator();
            while (iterator.hasNext()) {
                Store alive = iterator.next();
                // Removing through the iterator avoids a ConcurrentModificationException on the
                // copy. For example, 5 stores with 2 marked hideName leave 3.
                if (alive.hideName) iterator.remove();
            }
            // If every store is hidden, stores stays empty after the clear, so onMapReady shows no
            // store and draws no markers.
            if (AppUtils.isNullOrEmpty(aliveStores)) {
                // show error message
                AppUtils.showSnackbar(_storeMasterLay,  getResources().getString(R.string.no_stores), 0, Snackbar.LENGTH_SHORT);
            } else {
                stores.addAll(aliveStores);
            }
        }  else {
            // isError selects the no-network image and connection texts. A missing or empty list
            // without an error selects the no-data image, its texts and a snackbar.
            if (event.isError) {
                _storeMainContent.setVisibility(View.GONE);
                _errLayout.setVisibility(View.VISIBLE);
                _errNoNetwork.setVisibility(View.VISIBLE);
                _errNoData.setVisibility(View.GONE);
                _errText.setText(getString(R.string.connection_error_unable_to_connect));
                _errTextSub.setText(getString(R.string.connection_error_please_check_connection));
            } else {
                _storeMainContent.setVisibility(View.GONE);
                _errLayout.setVisibility(View.VISIBLE);
                _errNoNetwork.setVisibility(View.GONE);
                _errNoData.setVisibility(View.VISIBLE);
                _errText.setText(getResources().getString(R.string.no_stores));
                _errTextSub.setText(getString(R.string.maps_screen_no_store_alert_message));
                AppUtils.showSnackbar(_storeMasterLay, getResources().getString(R.string.no_stores), 0, Snackbar.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Stored for drawMarkers and updateCamera; drawMarkers does nothing until this is set.
        this.googleMap = googleMap;

        // update user's distance from stores
        if (userLat != 0.0 || userLng != 0.0) {
            for (Store store : stores) {
                double totalDistance;
                double userLatitude = userLat;
                double userLongitude = userLng;
                double storeLatitude = store.lat;
                double storeLongitude = store.lng;
                double theta = userLongitude - storeLongitude;
                // Spherical law of cosines: this is the cosine of the central angle between user
                // and store. acos below turns it into radians, then into degrees.
                double distance = Math.sin(AppUtils.toRadians(userLatitude)) * Math.sin(AppUtils.toRadians(storeLatitude)) + Math.cos(AppUtils.toRadians(userLatitude)) * Math.cos(AppUtils.toRadians(storeLatitude)) * Math.cos(AppUtils.toRadians(theta));
                distance = Math.acos(distance);
                distance = distance * 180 / Math.PI;
                // Degrees times 60 gives nautical miles, 1.1515 converts those to statute miles
                // and 1.609344 those to kilometres, as the "kms" suffix shows. For example, 0.1
                // degree becomes 6 nautical miles, about 6.9 miles or 11.1 km.
                distance = distance * 60 * 1.1515 * 1.609344;
                DecimalFormat df = new DecimalFormat("##.#", new DecimalFormatSymbols(Locale.US));
                // Rounds to one decimal through text. For example, 6.909 becomes "6.9" and then
                // 6.9. The text always uses a dot as the decimal separator, as the parse expects.
                distance = Double.parseDouble(df.format(distance));
                totalDistance = distance;
                store.distance = totalDistance;
            }

            StoreDistanceComparator storeDistanceComparator = new StoreDistanceComparator(StoreLocatorFragment.this);
            // Sorted with StoreDistanceComparator, so the first element chosen below is the first
            // store in that order.
            Collections.sort(stores, storeDistanceComparator);
        }
        // With no stores, no store is shown and no marker, camera or navigate listeners are set.
        if (stores.size() > 0) {
            showStore(stores.get(0));
            selectedStore = stores.get(0);
            selectedLat = stores.get(0).lat;
            selectedLng = stores.get(0).lng;

            drawMarkers();
            // null makes updateCamera fit both the user and the selected store, or every marker
            // when there is no fix. The second case needs the boundsBuilder that drawMarkers has
            // just rebuilt.
            updateCamera(null);
            this.googleMap.setOnMarkerClickListener(new PlaceSelectedListener(StoreLocatorFragment.this));
            this.googleMap.setOnCameraChangeListener(createInfoWindowAdapter());
            _storeNavigate.setOnClickListener(new DirectionsClickListener(StoreLocatorFragment.this));
        }
    }

    /**
     * Fills the bottom-sheet views from store and hides each part whose data is missing. It also
     * makes store the reference for selectedLat, selectedLng and storeAddress. selectedStore
     * itself is set by the callers.
     */
    public void showStore(Store store) {
        // header
        if (store.name != null && store.name.length() > 0) {
            _storeHead.setText(store.name);
            _storeHead.setVisibility(View.VISIBLE);
        } else _storeHead.setVisibility(View.GONE);

        // details
        if (store.address != null && store.address.length() > 0) {
            _storeDetails.setText(store.address);
            _storeDetails.setVisibility(View.VISIBLE);
        }
        else _storeDetails.setVisibility(View.GONE);

        // distance
        if (store.distance != 0) {
            String distance = "" + store.distance + " kms";
            _storeDistance.setText(distance);
            _storeDistanceLayout.setVisibility(View.VISIBLE);
        } else _storeDistanceLayout.setVisibility(View.GONE);

        // store timings
        if (prefs.getBoolean("show_store_opening_time")) {
            if (AppUtils.isEmptyOrBlank(store.openingTimeForDelivery(), true)
                    || AppUtils.isEmptyOrBlank(store.closingTimeForDelivery(), true)) {
                _store_timing_lay.setVisibility(View.GONE);
            } else {
                String status;
                // The store counts as closed if AppUtils.isStoreClosed says so or if tempClosed or
                // closingDay is set. module_ordering only picks between the online and the plain
                // label texts.
                if (AppUtils.isStoreClosed(store) || store.tempClosed || store.closingDay) {
                    if (prefs.getBoolean("module_ordering"))
                        status = activity.getString(R.string.lbl_store_online_closed);
                    else
                        status = activity.getString(R.string.lbl_store_closed);
                    _storeStatus.setTextColor(activity.getResources().getColor(R.color.txt_color_store_closed));
                    _storeStatus.setText(status);
                } else {
                    if (prefs.getBoolean("module_ordering"))
                        status = activity.getString(R.string.lbl_store_online_open);
                    else status = activity.getString(R.string.lbl_store_open);
                    _storeStatus.setTextColor(activity.getResources().getColor(R.color.txt_color_store_open));
                    _storeStatus.setText(status);
                }
                // show timings
                String time, from, to;
                from = AppUtils.to12HourTime(store.openingTimeForDelivery());
                to = AppUtils.to12HourTime(store.closingTimeForDelivery());
                if (from != null && to != null) {
                    // With a status text, the range is wrapped as " (from - to) " so that it
                    // follows the status.
                    if (status != null) time = " (" + from + " - " + to + ") ";
                    else time = from + " - " + to;
                    _store_timing.setText(time);
                    _store_timing.setVisibility(View.VISIBLE);
                } else _store_timing.setVisibility(View.GONE);

                _store_timing_lay.setVisibility(View.VISIBLE);
            }
        } else _store_timing_lay.setVisibility(View.GONE);

        // This is the only place that sets _storeStatus to VISIBLE, for a temporary or closing-day
        // closure; otherwise it keeps the visibility it already has.
        if (store.tempClosed || store.closingDay) {
            _storeStatus.setVisibility(View.VISIBLE);
        }

        // contact details
        if (store.phone != null && store.phone.length() > 0) {
            _storePhoneNumLayout.setVisibility(View.VISIBLE);
            _storePhoneNum.setText(store.phone);
            // A new DialStoreClickListener is made for each shown store, so a tap on the row acts
            // on the store now displayed.
            _storePhoneNumLayout.setOnClickListener(new DialStoreClickListener(StoreLocatorFragment.this, store));
        } else _storePhoneNumLayout.setVisibility(View.GONE);

        // Makes this store the reference for drawMarkers' large icon and for the bounds in
        // updateCamera.
        selectedLat = store.lat;
        selectedLng = store.lng;
        storeAddress = store.address;
    }

    /**
     * With a store, it centres on that store at zoomLevel. Without one, it fits the user and the
     * selected store, or all markers. The padding is 15% of the screen width; for example, 1080 px
     * gives 162 px.
     */
    private void updateCamera(Store store) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        double percent = 0.15;
        int padding = (int) (width * percent);

        if (store != null) cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(store.lat, store.lng), zoomLevel);
        else {
            if (userLat != 0 && userLng != 0) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                LatLng location = new LatLng(userLat, userLng);
                LatLng selected = new LatLng(selectedLat, selectedLng);
                builder.include(location);
                builder.include(selected);
                // newLatLngBounds with an explicit width and height also works before the map view
                // has been laid out.
                cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding);
            } else {
                // fit all store markers
                cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), width, height, padding);
            }
        }

        // StoreLocatorCallback receives this fragment and is told when the animation finishes or
        // is cancelled.
        googleMap.animateCamera(cameraUpdate, new StoreLocatorCallback(StoreLocatorFragment.this));

        // show user location/enable all gestures now as permission is granted by user
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "No location permission");
            if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.w(TAG, "Showing explanation");
                AppUtils.showAlertDialog(activity,
                        getString(R.string.permission_required_alert_title),
                        getString(R.string.permission_required_location_message),
                        activity.getString(R.string.accept_alert_action_title),
                        new LocationPermissionDialogListener2(StoreLocatorFragment.this),
                        null, null);

            } else {
                Log.w(TAG, "Requesting permission...");
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101
                );
            }
        } else {
            // setMyLocationEnabled needs the permission checked above, so it is only reached in
            // the granted branch.
            googleMap.setMyLocationEnabled(true);
            store_zoom_layout.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void lastKnownLocation(StoreLastKnownLocationEvent event) {
        // Only stores the fix. It is used when onMapReady next runs, which happens after the next
        // non-empty store list.
        userLat = event.location.getLatitude();
        userLng = event.location.getLongitude();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 101 matches the requestPermissions call in updateCamera, and is the only code
            // handled here.
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    updateCamera(selectedStore);
                }
            }
        }
    }

    public void drawMarkers() {
        // Nothing can be drawn until onMapReady has stored the map.
        if (googleMap == null) return;
        // Removes every marker so they can be redrawn with the current selection's icons.
        googleMap.clear();

        // Rebuilt on each call, so the bounds cover only the stores drawn now. A store with lat or
        // lng exactly 0 gets no marker and adds nothing to the bounds.
        boundsBuilder = new LatLngBounds.Builder();
        for (Store store : stores) {
            if (store.lat != 0 && store.lng != 0) {
                LatLng location = new LatLng(store.lat, store.lng);
                MarkerOptions options = new MarkerOptions().position(location).title(store.name);
                // the selected store gets the larger icon
                if (store.lat == selectedLat && store.lng == selectedLng) {
                    options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(selectedMarkerIcon));
                } else {
                    options.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(unselectedMarkerIcon));
                }
                boundsBuilder.include(location);
                com.google.android.gms.maps.model.Marker marker = googleMap.addMarker(options);
                // Stores the store in the marker's tag as Gson JSON, so it can be read back from
                // the marker.
                marker.setTag(gson.toJson(store));
                markers.add(marker);
            }
        }
    }

    /**
     * Returns a camera-change listener, a ZoomChangeListener on this fragment, which onMapReady
     * installs on the map.
     */
    public com.google.android.gms.maps.GoogleMap.OnCameraChangeListener createInfoWindowAdapter() {
        return new ZoomChangeListener(StoreLocatorFragment.this);
    }
}

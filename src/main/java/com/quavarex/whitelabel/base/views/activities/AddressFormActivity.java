/*
 * Collects a delivery address (tag, two address lines, city, pin and either a sub-locality or a
 * chosen point of delivery), prefills it from an address passed in for editing or from the last
 * saved place, checks it, and returns it to the caller as a result. All paths write into the
 * shared `address` object: onCreate fills it, geocode events update its coordinates, and the
 * listener classes read and change state through the static accessors. Place search results,
 * geocode lookups, delivery-point lists and session expiry all arrive as event-bus events, which
 * only reach the activity between registration at the end of onCreate and onDestroy. The
 * delivery-point picker opens only after the fetch event has marked the `_pod` view as loaded.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.PointOfDelivery;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.FetchPointsOfDeliveryEvent;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.google.places.models.GoogleGeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchEvent;

import app.ui.listeners.AddressFormSaveClickListener;
import app.ui.listeners.AddressFormFocusDismissListener2;
import app.ui.listeners.AddressPlaceSelectedListener;
import app.ui.listeners.AddressSearchTextWatcher;
import app.ui.listeners.AddressSubLocalityDialogListener;
import app.ui.listeners.DismissLocalityDialogListener;
import app.ui.listeners.FinishAddressFormListener;
import app.ui.listeners.FocusCityFieldListener;
import app.ui.listeners.FocusPinFieldListener;
import app.ui.listeners.LocalityFixedClickListener;
import app.ui.listeners.AddressClearSubLocalityListener;
import app.ui.listeners.DismissAddressDialogListener;
import app.ui.listeners.AddressSubLocalityFocusListener;
import app.ui.listeners.AddressFormDismissListener2;
import app.ui.listeners.AddressFormFocusDismissListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class AddressFormActivity extends Activity implements View.OnClickListener {
    public static final String logTag = AppUtils.createLogTag(AddressFormActivity.class);

    @BindView(R.id.address_tag)
    public EditText _tagTxt;
    @BindView(com.razorpay.R.id.line1)
    public EditText _line1Txt;
    @BindView(R.id.line2)
    public EditText _line2Txt;
    @BindView(R.id.city)
    public EditText _cityTxt;
    @BindView(R.id.pin)
    public EditText _pinTxt;
    @BindView(R.id.sub_locality)
    public AutoCompleteTextView _subLocalityTxt;
    @BindView(R.id.sublocality_fixed)
    public TextView _subLocalityFixedView;
    @BindView(R.id.save_bttn)
    public Button _saveBttn;
    @BindView(R.id.sub_locality_pods)
    public TextView _pod;
    /**
     * Latest place-search results; the same list backs `placeAdapter`, and its rows are read
     * directly by PlaceAdapter.getView.
     */
    public List<GooglePlace> places;
    public PlaceAdapter placeAdapter;

    public boolean editingExisting = false;
    public boolean usePointOfDelivery = false;
    /**
     * Stays null until a fetch returns a non-empty list, so the picker cannot open on a failed or
     * empty fetch.
     */
    public ArrayList<PointOfDelivery> pods;
    /**
     * -1 means no delivery point chosen; validateForm rejects that in delivery-point mode.
     */
    public int podId = -1;
    public ProgressDialog progressDialog;
    /**
     * True only between onResume and onPause; it limits the session-expired dialog to the visible
     * screen.
     */
    public boolean resumed;
    public int storeId;
    public UserAddress address;
    public GooglePlace googlePlace;
    /**
     * Read from file in onCreate and replaced by an empty list when absent, so the duplicate-tag
     * loop never sees null.
     */
    public ArrayList<UserAddress> savedAddresses;
    public String authToken;
    public Gson gson;
    public boolean hideLocationDisplayAtStart;
    public FirebaseRemoteConfig remoteConfig;

    /**
     * The static accessors below give the listener classes access to this activity's state.
     */
    public static PlaceAdapter getPlaceAdapter(AddressFormActivity activity) {
        return activity.placeAdapter;
    }

    public static List<GooglePlace> getPlaces(AddressFormActivity activity) {
        return activity.places;
    }

    public static void returnSavedAddress(AddressFormActivity activity) {
        activity.finishWithResult();
    }

    public static FirebaseRemoteConfig getRemoteConfig(AddressFormActivity activity) {
        return activity.remoteConfig;
    }

    public static boolean validateForm(AddressFormActivity activity) {
        String tag = activity._tagTxt.getText().toString();
        if (TextUtils.isEmpty(tag)) {
            AppUtils.showAlertDialog(activity,
                    activity.getString(R.string.address_form_error_tag_required),
                    activity.getString(R.string.address_form_error_tag_required_message),
                    activity.getString(R.string.accept_alert_action_title),
                    new AddressFormFocusDismissListener(activity), null, null);
            return false;
        }

        // A new address may not reuse the tag of a saved one
        if (!activity.editingExisting) {
            // The comparison ignores case, so a new tag "home" is rejected when "Home" is saved;
            // saved entries with a null tag are skipped. Editing skips this loop so an address can
            // keep its own tag.
            for (UserAddress savedAddress : activity.savedAddresses) {
                if (savedAddress.tag != null && savedAddress.tag.equalsIgnoreCase(tag)) {
                    AppUtils.showAlertDialog(activity,
                            activity.getString(R.string.address_form_error_tag_exists),
                            activity.getString(R.string.address_form_error_tag_exists_message),
                            activity.getString(R.string.address_form_edit_positive_alert_title),
                            new AddressFormFocusDismissListener(activity),
                            activity.getString(R.string.cancel_alert_action_title),
                            new AddressFormDismissListener2(activity));
                    return false;
                }
            }
        }

        // Trimmed first, so a line of only spaces counts as empty.
        if (TextUtils.isEmpty(activity._line1Txt.getText().toString().trim())) {
            AppUtils.showAlertDialog(activity,
                    activity.getString(R.string.alert_title_required_field),
                    activity.getString(R.string.address_form_required_field_msg),
                    activity.getString(R.string.accept_alert_action_title),
                    new AddressFormFocusDismissListener2(activity), null, null);
            return false;
        }

        if (!activity.usePointOfDelivery) {
            // Typed-location checks apply only when no sub-locality was prefilled from the saved
            // place or the edited address.
            if (AppUtils.isEmptyOrBlank(activity.address.subLocality, true)) {
                String subLocality = activity._subLocalityTxt.getText().toString();
                if (TextUtils.isEmpty(subLocality)) {
                    AppUtils.showAlertDialog(activity,
                            activity.getString(R.string.address_form_delivery_location_required),
                            activity.getString(R.string.address_form_delivery_location_required_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new AddressSubLocalityDialogListener(activity), null, null);
                    return false;
                }
                // `&&` binds tighter than `||`: the under-3-character rule ("ab" fails) applies
                // only when the hide flag is on, while missing coordinates fail whatever the flag.
                if (activity.hideLocationDisplayAtStart && (TextUtils.isEmpty(subLocality) || subLocality.length() < 3)
                        || activity.address.lat == null || activity.address.lng == null) {
                    AppUtils.showAlertDialog(activity,
                            activity.getResources().getString(R.string.add_address_type_location_error_head),
                            activity.getResources().getString(R.string.add_address_type_location_error_msg),
                            activity.getString(R.string.accept_alert_action_title),
                            new AddressClearSubLocalityListener(activity), null, null);
                    return false;
                }
            }
        } else {
            // In delivery-point mode a chosen point and a city replace the location checks.
            if (activity.podId == -1) {
                AppUtils.showAlertDialog(activity,
                        activity.getString(R.string.address_form_sub_locality_alert_title),
                        activity.getString(R.string.address_form_sub_locality_alert_msg),
                        activity.getString(R.string.accept_alert_action_title),
                        new AddressSubLocalityFocusListener(activity), null, null);
                return false;
            }
            if (AppUtils.isEmptyOrBlank(activity._cityTxt.getText().toString(), true)) {
                AppUtils.showAlertDialog(activity,
                        activity.getString(R.string.alert_title_required_field),
                        activity.getString(R.string.address_form_specify_city_alert_msg),
                        activity.getString(R.string.accept_alert_action_title),
                        new FocusCityFieldListener(activity), null, null);
                return false;
            }
        }

        // The pin is required in both modes.
        if (AppUtils.isEmptyOrBlank(activity._pinTxt.getText().toString(), true)) {
            AppUtils.showAlertDialog(activity,
                    activity.getString(R.string.alert_title_required_field),
                    activity.getString(R.string.address_form_specify_pincode_alert_msg),
                    activity.getString(R.string.accept_alert_action_title),
                    new FocusPinFieldListener(activity), null, null);
            return false;
        }
        return true;
    }

    public static UserAddress getAddress(AddressFormActivity activity) {
        return activity.address;
    }

    public static boolean usesPointOfDelivery(AddressFormActivity activity) {
        return activity.usePointOfDelivery;
    }

    public static int getPodId(AddressFormActivity activity) {
        return activity.podId;
    }

    public static ProgressDialog getProgressDialog(AddressFormActivity activity) {
        return activity.progressDialog;
    }

    public static boolean isEditingExisting(AddressFormActivity activity) {
        return activity.editingExisting;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale wrapper goes inside the font wrapper, so both affect the resources and views
        // this activity creates.
        Context localizedContext = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(localizedContext));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2000 is the request code onClick uses for PODSearchActivity; the chosen point comes back
        // as a JSON string under "selected_pod".
        if (resultCode == RESULT_OK && requestCode == 2000) {
            Bundle res = data.getExtras();

            if (res != null && res.containsKey("selected_pod")) {

                // Gson is created lazily because onCreate never sets it.
                if (gson == null) {
                    gson = new Gson();
                }
                PointOfDelivery pod = gson.fromJson(res.getString("selected_pod"), PointOfDelivery.class);

                _pod.setText(pod.title);
                // The chosen id is what validateForm checks and getPodId exposes.
                podId = pod.id;
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Only the delivery-point view is handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.sub_locality_pods:

                // Tag turns true once the delivery points have been fetched
                if ((Boolean) v.getTag()) {
                    // Show pods
                    if (pods != null) {
                        // The list travels as a Serializable extra; the choice returns through
                        // onActivityResult.
                        Intent intent = new Intent(AddressFormActivity.this, PODSearchActivity.class);
                        intent.putExtra("pod_list", (Serializable) pods);
                        startActivityForResult(intent, 2000);
                    } else {
                        // Loaded but no list: the fetch failed on the network or returned no
                        // points.
                        AppUtils.showAlertDialog(AddressFormActivity.this,
                                getString(R.string.address_form_no_delivery_points),
                                getString(R.string.address_form_loading_nearest_delivery_points),
                                getString(R.string.accept_alert_action_title),
                                new DismissAddressDialogListener(this), null, null);


                    }
                } else {
                    // The tag is still false, so the fetch has not answered yet.
                    AppUtils.showAlertDialog(AddressFormActivity.this,
                            getString(R.string.default_activity_loader_title),
                            getString(R.string.address_form_loading_delivery_locations),
                            getString(R.string.accept_alert_action_title),
                            new DismissLocalityDialogListener(this), null, null);
                }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_form);
        ButterKnife.bind(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        hideLocationDisplayAtStart = remoteConfig.getBoolean("hide_location_display_at_start");
        googlePlace = AppUtils.getLastSavedPlace(this);
        savedAddresses = (ArrayList<UserAddress>) AppUtils.readObjectFromFile(getApplicationContext(), "user_addresses.ser", ArrayList.class);
        savedAddresses = savedAddresses == null ? new ArrayList<>() : savedAddresses;

        // Without stored business info, `authToken` stays null and delivery-point mode stays off.
        BizInfo bizInfo = AppUtils.readObjectFromFile(getApplicationContext(), "biz_info.ser", BizInfo.class);
        if (bizInfo != null) {
            authToken = AppUtils.getAuthHeader(getApplicationContext(), false);
            usePointOfDelivery = bizInfo.usePointOfDelivery;

        }

        // With the hide flag on, the editable location field is shown instead of the fixed text.
        if (hideLocationDisplayAtStart) {
            _subLocalityTxt.setHint(R.string.address_form_nearest_landmark);
            _subLocalityTxt.setVisibility(View.VISIBLE);
            _subLocalityFixedView.setVisibility(View.GONE);
        }

        if (usePointOfDelivery) {
            _subLocalityTxt.setHint(R.string.address_form_nearest_landmark);
            _pod.setVisibility(View.VISIBLE);
            // False marks the list as not yet loaded; onPointsOfDeliveryFetched sets it to true.
            _pod.setTag(false);
            Store store = AppUtils.readObjectFromFile(this, "store.ser", Store.class);

            if (store != null) {
                storeId = store.id;
                // The reply arrives on the event bus and is handled by onPointsOfDeliveryFetched.
                OrderingApiService.fetchPointsOfDelivery2(authToken, storeId, " ");
            } else {
                AppUtils.showAlertDialog(this,
                        getString(R.string.address_form_no_delivery_locations_alert),
                        getString(R.string.address_form_no_delivery_locations_alert_message),
                        getString(R.string.accept_alert_action_title),
                        new FinishAddressFormListener(this), null, null);
            }

        }

        _pod.setOnClickListener(this);

        // Editing prefills every field and sets `editingExisting`, which makes validateForm skip
        // the duplicate-tag check.
        if (getIntent().hasExtra("address_edit")) {
            address = (UserAddress) getIntent().getSerializableExtra("address_edit");
            _tagTxt.setText(address.tag);
            _line1Txt.setText(address.address1);
            _line2Txt.setText(address.landmark);
            _cityTxt.setText(address.city);
            _pinTxt.setText(address.pin);
            editingExisting = true;

            // A stored sub-locality is shown read-only, and because `address.subLocality` is
            // non-blank validateForm skips the typed-location checks.
            if (!AppUtils.isEmptyOrBlank(address.subLocality, true)) {

                _subLocalityTxt.setVisibility(View.GONE);
                _subLocalityFixedView.setVisibility(View.VISIBLE);
                _subLocalityFixedView.setText(address.subLocality);
            }

            podId = address.podId;
        } else {
            address = new UserAddress();
        }

        if (googlePlace != null) {
            // Only new addresses with the hide flag off take a landmark from the last saved place.
            if (!editingExisting && !hideLocationDisplayAtStart) {
                // Build the sub-locality from the address parts, skipping numbers, repeats, the city and the zip
                String addressFull = String.format(Locale.US, "%s", googlePlace.addressComponentsFullAddress);
                String[] addressSplit = addressFull.split(",");
                String sublocality = "";
                StringBuilder sb = new StringBuilder();
                // The last comma-separated part is never visited. Parts that are integers, already
                // added, equal to the city or containing the zip become empty. For "MG Road,
                // Indiranagar, Bengaluru, India" with city "Bengaluru", the loop visits three
                // parts, keeps "MG Road, " and "Indiranagar, " and blanks "Bengaluru".
                for (int i = 0; i < addressSplit.length - 1; i++) {
                    sublocality = addressSplit[i].trim();
                    if (!AppUtils.isNotInteger(sublocality)
                            || sb.toString().contains(sublocality + ",")
                            || sublocality.equals(googlePlace.city)
                            || ((!AppUtils.isEmptyOrBlank(googlePlace.zip, true)) && sublocality.contains(googlePlace.zip))) {
                        sublocality = "";
                    }
                    // Every visited part but the last gets a ", " separator; the last visited
                    // part, or a blanked one, is appended bare.
                    if (i < addressSplit.length - 2 && sublocality.length() > 0) {

                        sb.append(sublocality).append(", ");
                    } else {

                        sb.append(sublocality);
                    }
                }

                String lmrk = sb.toString().trim();

                // A trailing comma remains when the kept parts were followed by blanked ones, as
                // in the example above, which trims to "MG Road, Indiranagar," and ends as "MG
                // Road, Indiranagar".
                if (lmrk.endsWith(",")) {
                    lmrk = lmrk.substring(0, lmrk.length() - 1);
                }

                _subLocalityTxt.setVisibility(View.GONE);
                _subLocalityFixedView.setVisibility(View.VISIBLE);
                _subLocalityFixedView.setText(lmrk);

                // The stored value is capped at 250 characters, while the view shows the full
                // text.
                if (lmrk.length() > 250) {
                    address.subLocality = lmrk.substring(0, 250);
                } else {
                    address.subLocality = lmrk;
                }
                _subLocalityFixedView.setOnClickListener(new LocalityFixedClickListener(this));

                if (!AppUtils.isEmptyOrBlank(googlePlace.city, true)) {
                    _cityTxt.setText(googlePlace.city);
                }
                if (!AppUtils.isEmptyOrBlank(googlePlace.zip, true)) {
                    _pinTxt.setText(googlePlace.zip);
                }
                // Copying the coordinates lets validateForm's coordinate check pass without a
                // geocode lookup.
                address.lat = googlePlace.lat;
                address.lng = googlePlace.lng;

            }
        }

        _subLocalityTxt.addTextChangedListener(new AddressSearchTextWatcher(this));

        _subLocalityTxt.setOnItemClickListener(new AddressPlaceSelectedListener(this));

        _saveBttn.setOnClickListener(new AddressFormSaveClickListener(this));

        // Registration comes last, after fields and listeners are set up; onDestroy unregisters.
        EventBusHolder.bus.register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onGooglePlaceGeoCodeLookup(GoogleGeoCodeLookupEvent event) {

        // A lookup without a place leaves coordinates, city and pin unchanged.
        if (event.place != null) {
            address.lat = event.place.lat;
            address.lng = event.place.lng;
            _cityTxt.setText(event.city);
            _pinTxt.setText(event.postalCode);
        }
    }

    @Subscribe
    public void onGooglePlacesSearch(GooglePlaceSearchEvent event) {

        places = event.places;

        // Each search builds a new adapter over the new list rather than updating the old one.
        placeAdapter = new PlaceAdapter(places);
        _subLocalityTxt.setAdapter(placeAdapter);

        placeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Subscribe
    public void onPointsOfDeliveryFetched(FetchPointsOfDeliveryEvent event) {

        // The view is marked loaded even on a network error, so a later click shows the "no
        // delivery points" alert instead of the loading one.
        _pod.setTag(true);

        if (event.networkError) {
            Toast.makeText(this, R.string.api_error_cant_connect_to_internet, Toast.LENGTH_LONG).show();
            return;
        }

        // An empty list leaves `pods` null and puts an error on the view.
        if (event.pods.size() > 0) {

            _pod.setText(getString(R.string.select_delivery_location));
            pods = (ArrayList<PointOfDelivery>) event.pods;

        } else {
            _pod.setError(getString(R.string.address_form_pod_not_valid_landmark));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent event) {
        // The dialog is shown only while the activity is resumed.
        if (event.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);

        }
    }

    /**
     * Returns the dialog it stores so a caller can use it in one expression.
     */
    public static ProgressDialog setProgressDialog(AddressFormActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
        return dialog;
    }

    /**
     * The caller receives the filled `address` under "address_saved" together with RESULT_OK.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("address_saved", address);
        setResult(RESULT_OK, data);
        finish();
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Caches the three row views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        public ImageView icon;
        public TextView label;
        public TextView subLabel;
    }

    public class PlaceAdapter extends ArrayAdapter<GooglePlace> {
        public LayoutInflater inflater = getWindow().getLayoutInflater();

        public PlaceAdapter(List<GooglePlace> data) {
            super(AddressFormActivity.this, R.layout.row_place_pod, data);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_place_pod, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.place_icon);
                holder.label = convertView.findViewById(R.id.place_lbl);
                holder.subLabel = convertView.findViewById(R.id.place_subtxt_lbl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TextView label = holder.label;
            TextView subLabel = holder.subLabel;

            // Reads the activity's `places`, which is the same list passed to this adapter in
            // onGooglePlacesSearch.
            GooglePlace place = places.get(position);
            String mainAddress = place.name;
            // The name is split at its first comma: "MG Road, Bengaluru" gives the label "MG Road"
            // and the sub-label "Bengaluru". With no comma, the sub-label is hidden.
            int mainAddressSplitPosition = place.name.indexOf(",");
            String subText = null;
            holder.icon.setImageDrawable(getResources().getDrawable(R.drawable.pin));
            // Visibility is reset on each bind because a recycled row may have hidden its
            // sub-label.
            subLabel.setVisibility(View.VISIBLE);
            if (mainAddressSplitPosition != -1) {
                mainAddress = place.name.substring(0, mainAddressSplitPosition);
                subText = place.name.substring(mainAddressSplitPosition + 1);
            }
            label.setText(mainAddress.trim());
            if (subText != null) {
                subLabel.setText(subText.trim());
            } else {
                subLabel.setVisibility(View.GONE);
            }
            return convertView;
        }

    }
}

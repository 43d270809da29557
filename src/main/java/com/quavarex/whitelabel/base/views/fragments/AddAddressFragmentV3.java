/*
 * A form for adding or editing a delivery address, with tags Home, Work or a custom one, saved
 * through the ordering API. onCreateView fills the form from an edited address or the last saved
 * place, and may ask for points of delivery. Results arrive as Otto bus events and in
 * onActivityResult, and they update the shared fields podId, pointsOfDelivery, places and address.
 * The tag select methods set selectedTag and isCustomTag. submitAddress reads those fields and the
 * inputs, checks them in a fixed order and posts the address once every check passes.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.PointOfDelivery;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.FetchPointsOfDeliveryEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.AddAddressActivityV3;
import com.quavarex.whitelabel.base.views.activities.PODSearchActivity;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.google.places.models.GoogleGeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchEvent;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import app.ui.listeners2.AddressSaveCallback;
import app.ui.listeners2.AddAddressDismissListener;
import app.ui.listeners2.AddAddressCancelListener;
import app.ui.listeners2.AddAddressSubLocalityFocusListener;
import app.ui.listeners2.AddAddressSubLocalityFocusAltListener;
import app.ui.listeners2.AddAddressCityFocusListener;
import app.ui.listeners2.AddAddressPinFocusListener;
import app.ui.listeners2.AddAddressHouseNumFocusListener;
import app.ui.listeners2.AddAddressFinishListener;
import app.ui.listeners2.AddAddressScrollRunnable;
import app.ui.listeners2.AddAddressLocalityClickListener;
import app.ui.listeners2.AddressTagTextWatcher;
import app.ui.listeners2.ClearCustomTagClickListener;
import app.ui.listeners2.AddressTextWatcher;
import app.ui.listeners2.AddressSuggestionClickListener;
import app.ui.listeners2.WorkTagClickListener;
import app.ui.listeners2.HomeTagClickListener;
import app.ui.listeners2.OtherTagClickListener;
import app.ui.listeners2.AddAddressClickListener;
import app.ui.listeners2.AddAddressPopBackListener;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@SuppressWarnings("unused")
public class AddAddressFragmentV3 extends Fragment implements View.OnClickListener {

    /**
     * Log tag used by every Log.d call in this fragment.
     */
    public String TAG = AppUtils.createLogTag(AddAddressFragmentV3.class);

    /**
     * Host activity, cast in onAttach. It is used as the Context for dialogs, toasts, fonts and
     * the place adapter.
     */
    public AppCompatActivity activity;
    /**
     * Saved addresses read from user_addresses.ser. It is never null after onCreateView, and
     * submitAddress checks new tags against it for duplicates.
     */
    public ArrayList<UserAddress> addresses;
    /**
     * Assigned from BaseApplication.analytics in onCreate and read for the keys biz_isd_code and
     * biz_id.
     */
    public FirebaseRemoteConfig prefs;
    /**
     * Latest place search results. PlaceAdapter.getView indexes this field, not its own list.
     */
    public List<GooglePlace> places;
    public PlaceAdapter placeAdapter;

    public ProgressDialog progressDialog;
    public Gson gson;
    public String isdCode;

    // Id of the selected delivery location if the flag usePointOfDelivery is true
    public int podId = -1;

    // POD based fields
    public boolean usePointOfDelivery = false;
    /**
     * Stays null until a fetch returns at least one point. While it is null, tapping the delivery
     * point view shows an alert instead of opening the search screen.
     */
    public ArrayList<PointOfDelivery> pointsOfDelivery;
    /**
     * Header from AppUtils.getAuthHeader(..., false), sent with the points of delivery request.
     * Saving uses a separate header from getAuthHeader(..., true).
     */
    public String bizKey;
    public int storeId;

    /**
     * Address being built or edited. The landmark block and the geocode event fill its
     * sub-locality and coordinates, and submitAddress copies in the form values before sending it.
     */
    public UserAddress address;
    /**
     * Tag to save. Home and Work set it to their localized title. Other sets it to null, and
     * submitAddress then takes it from the custom tag field.
     */
    public String selectedTag;
    /**
     * Last saved place from AppUtils.getLastSavedPlace. It prefills a new address only and is
     * ignored in edit mode.
     */
    public GooglePlace landmark;

    public boolean isEditing = false;
    /**
     * Value of the frm_screen argument. The value hide_save hides the save button and adds a toast
     * when the tag is missing.
     */
    public String fromScreen;

    /**
     * True while Other is chosen. submitAddress uses it to decide where to show the missing tag
     * error.
     */
    public boolean isCustomTag;

    /**
     * Its view tag holds a Boolean: false while points are loading, true once a fetch result, even
     * a failed one, has arrived. onClick reads it.
     */
    @BindView(R.id.sub_locality_pods)
    public TextView _pod;

    /**
     * Editable, autocompleting sub-locality field. It is hidden in favour of _subLocalityFixedView
     * when the sub-locality comes from an edited address or the last saved place.
     */
    @BindView(R.id.sub_locality)
    public AutoCompleteTextView _subLocalityTxt;

    @BindView(R.id.city)
    public EditText _city;

    @BindView(R.id.street)
    public EditText _street;

    @BindView(R.id.house_num)
    public EditText _houseNum;

    @BindView(R.id.pin)
    public EditText _pin;

    @BindView(R.id.tag_home)
    public TextView _home;

    @BindView(R.id.tag_work)
    public TextView _work;

    @BindView(R.id.tag_other)
    public TextView _other;

    @BindView(R.id.save_address)
    public TextView _saveAddress;

    /**
     * Shown only when Other is chosen inside AddAddressActivityV3, before the delayed scroll is
     * posted.
     */
    @BindView(R.id.dummy_space)
    public View _dummySpace;

    @BindView(R.id.clear)
    public ImageView _clear;

    @BindView(R.id.address_scroll)
    public ScrollView _scrollView;

    @BindView(R.id.tags_lay)
    public LinearLayout _tagLay;

    @BindView(R.id.sublocality_fixed)
    public TextView _subLocalityFixedView;

    @BindView(R.id.tag_home_img)
    public ImageView _tagHomeImg;

    @BindView(R.id.tag_work_img)
    public ImageView _tagWorkImg;

    @BindView(R.id.tag_other_img)
    public ImageView _tagOtherImg;

    @BindView(R.id.tag_home_lay)
    public LinearLayout _homeLay;

    @BindView(R.id.tag_work_lay)
    public LinearLayout _workLay;

    @BindView(R.id.tag_other_lay)
    public LinearLayout _otherLay;

    @BindView(R.id.tag_error)
    public TextView _tagError;

    @BindView(R.id.custom_tag)
    public TextInputEditText _customTag;

    @BindView(R.id.custom_tag_lay)
    public TextInputLayout _customTagLay;

    @BindView(R.id.tag_other_txt_lay)
    public RelativeLayout _otherTxtLay;

    /**
     * onCreateView runs before this callback, so isEditing has already been set from the arguments
     * when the title is chosen.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (activity.getSupportActionBar() != null) {
            if (isEditing)
                activity.getSupportActionBar().setTitle(R.string.address_form_edit_address);
            else
                activity.getSupportActionBar().setTitle(R.string.address_form_add_address);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // 2000 is the request code used in onClick when opening PODSearchActivity.
            if (requestCode == 2000) {
                if (intent.getExtras() != null) {
                    if (intent.getExtras().containsKey("selected_pod")) {
                        // gson is not created anywhere else, so it is built lazily the first time
                        // a result arrives.
                        if (gson == null) {
                            gson = new Gson();
                        }

                        // The selected point comes back as a JSON string under selected_pod. Its
                        // id becomes podId, which submitAddress requires to differ from -1 when
                        // points of delivery are used.
                        PointOfDelivery pointOfDelivery = gson.fromJson(intent.getExtras().getString("selected_pod"), PointOfDelivery.class);
                        _pod.setText(pointOfDelivery.title);
                        podId = pointOfDelivery.id;
                        Log.d(TAG, "received POD : " + pointOfDelivery.title + " : ID :" + pointOfDelivery.id);
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, because this cast throws ClassCastException for
        // any other Context.
        activity = (AppCompatActivity) context;
        // One dialog per attach, shared by submitAddress, which shows it, and the geocode handler,
        // which dismisses it if it is showing.
        progressDialog = new ProgressDialog(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sub_locality_pods:
                // The tag is false until onPointsOfDeliveryFetched sets it to true. Before that, a
                // tap only shows a loading alert.
                if ((Boolean) view.getTag()) {
                    if (pointsOfDelivery != null) {
                        Intent intent = new Intent(activity, PODSearchActivity.class);
                        // pointsOfDelivery is an ArrayList, so it travels as a Serializable extra.
                        intent.putExtra("pod_list", pointsOfDelivery);
                        startActivityForResult(intent, 2000);
                    } else {
                        AppUtils.showAlertDialog(activity, getString(R.string.address_form_no_delivery_points), getString(R.string.address_form_loading_nearest_delivery_points), activity.getString(R.string.accept_alert_action_title), new AddAddressDismissListener(this), null, null);
                    }
                } else {
                    AppUtils.showAlertDialog(activity, activity.getString(R.string.default_activity_loader_title), getString(R.string.address_form_loading_delivery_locations), activity.getString(R.string.accept_alert_action_title), new AddAddressCancelListener(this), null, null);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The fragment stays registered from onCreate to onDestroy, so the @Subscribe methods
        // below also receive events while no view exists.
        EventBusHolder.bus.register(this);

        //Get prefs variable
        prefs = BaseApplication.analytics;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add_address_fragment_v3, container, false);
        ButterKnife.bind(this, root);

        // Read before the arguments so that the prefill block further down can use it when no
        // address is being edited.
        landmark = AppUtils.getLastSavedPlace(activity);

        //Check to see if this fragment is called from other activities
        if (getArguments() != null && getArguments().containsKey("frm_screen") && !AppUtils.isEmptyOrBlank(getArguments().getString("frm_screen"), true)) {
            fromScreen = getArguments().getString("frm_screen");
            Log.d(TAG, "AddAddressFragment is called from " + fromScreen);
        }

        // Only the exact value hide_save hides the button. Any other value, or no argument, leaves
        // it visible.
        if (!AppUtils.isEmptyOrBlank(fromScreen, true) && fromScreen.equals("hide_save")) {
            _saveAddress.setVisibility(View.GONE);
        } else {
            _saveAddress.setVisibility(View.VISIBLE);
        }

        // A missing or unreadable file gives null, which becomes an empty list, so the duplicate
        // tag loop simply finds nothing.
        addresses = AppUtils.readObjectFromFile(BaseApplication.appContext, "user_addresses.ser", ArrayList.class);
        if (addresses == null) {
            addresses = new ArrayList<>();
        }

        BizInfo bizInfo = AppUtils.readObjectFromFile(BaseApplication.appContext, "biz_info.ser", BizInfo.class);
        if (bizInfo != null) {
            // bizKey and usePointOfDelivery are set only when biz_info.ser exists. Otherwise
            // points of delivery stay off.
            bizKey = AppUtils.getAuthHeader(BaseApplication.appContext, false);
            usePointOfDelivery = bizInfo.usePointOfDelivery;
        }

        //If biz uses point_of_delivery option we fetch the available pod values and modify the view accordingly
        if (usePointOfDelivery) {
            // In point of delivery mode the free text field becomes a landmark hint, and the
            // delivery point itself is chosen through _pod.
            _subLocalityTxt.setHint(getString(R.string.address_form_nearest_landmark));
            _pod.setVisibility(View.VISIBLE);
            // Starts as false so taps before the fetch result show the loading alert.
            _pod.setTag(false);
            //Get the store id from store file
            Store store = AppUtils.readObjectFromFile(getActivity(), "store.ser", Store.class);
            if (store != null) {
                storeId = store.id;
                //Fetch the pod's available for the store
                OrderingApiService.fetchPointsOfDelivery2(bizKey, storeId, " ");
            } else {
                // Without a stored store no fetch is made, so the _pod tag stays false and
                // pointsOfDelivery stays null.
                AppUtils.showAlertDialog(activity, getString(R.string.address_form_no_delivery_locations_alert), getString(R.string.address_form_no_delivery_locations_alert_message), activity.getString(R.string.accept_alert_action_title), new AddAddressFinishListener(this), null, null);
            }
        }

        // The listener is attached in both modes, but _pod is made visible only in point of
        // delivery mode.
        _pod.setOnClickListener(this);

        // The stored ISD code decides here whether the pin field is shown, and in submitAddress
        // whether a pin is required and what pin is saved.
        isdCode = prefs.getString("biz_isd_code");
        if (isdCode.equals("+971")) {
            _pin.setVisibility(View.GONE);
        } else {
            _pin.setVisibility(View.VISIBLE);
        }

        if (getArguments() != null && getArguments().containsKey("address_edit")) {
            // Since this fragment is called to edit an existing address
            address = (UserAddress) getArguments().getSerializable("address_edit");
            // An address_edit key with a null value shows the toast below and leaves isEditing
            // false, so the landmark prefill may run on a null address.
            Log.d(TAG, "Editing address:: " + address);
            if (address != null) {
                _houseNum.setText(address.address1);
                _street.setText(address.landmark);
                _city.setText(address.city);
                _pin.setText(address.pin);
                // Set before the landmark block so an edited address is not overwritten by the
                // last saved place, and the duplicate tag check is skipped on save.
                isEditing = true;
                // A new address keeps -1 until a delivery point is picked, while an edited one
                // starts from its stored id.
                podId = address.podId;

                //Hide the autocomplete sub_locality and show the textview - since this is edit mode
                if (!AppUtils.isEmptyOrBlank(address.subLocality, true)) {
                    _subLocalityTxt.setVisibility(View.GONE);
                    _subLocalityFixedView.setVisibility(View.VISIBLE);
                    _subLocalityFixedView.setText(address.subLocality);

                }
                // Tags are matched case-insensitively against the localized Home and Work titles,
                // and any other value is treated as a custom tag.
                selectedTag = address.tag;
                if (selectedTag.equalsIgnoreCase(activity.getResources().getString(R.string.address_tag_home_title))) {
                    selectHomeTagView();
                } else if (selectedTag.equalsIgnoreCase(activity.getResources().getString(R.string.address_tag_work_title))) {
                    selectWorkTagView();
                } else {
                    // This runs before AddressTagTextWatcher is attached below, so the prefill
                    // does not reach the watcher. selectOtherTagView then sets selectedTag to
                    // null, so submitAddress reads the tag back from this field.
                    _customTag.setText(selectedTag);
                    selectOtherTagView();
                }

            } else {
                Toast.makeText(activity, R.string.address_form_unable_to_edit_address, Toast.LENGTH_SHORT).show();
            }

        } else {
            address = new UserAddress();
        }

        if (landmark != null && !isEditing) {
            //Utilize this to populate the edit text
            Log.d(TAG, "Got landmark sub locality:: " + landmark);
            String dots;

            // Builds a short label from the comma-separated full address. Every part but the last
            // is kept unless AppUtils.isNotInteger returns false for it, it already appears
            // followed by a comma, it equals the city, or it contains the zip.
            dots = String.format(Locale.US, "%s", landmark.addressComponentsFullAddress);
            String[] adrParts = dots.split(",");
            String combined;
            // With no comma the full address is used unchanged.
            if (adrParts.length > 1) {
                StringBuilder stringBuilder = new StringBuilder();
                // Example with city Hyderabad and zip 500034, assuming isNotInteger is true for
                // each part: Road No 1, Banjara Hills, Hyderabad, Telangana 500034, India gives
                // five parts, and the loop runs i = 0 to 3. Parts 0 and 1 are kept with ", " after
                // them. Part 2 equals the city, part 3 contains the zip, both become empty, and
                // India is never visited.
                for (int i = 0; i < adrParts.length - 1; i++) {
                    combined = adrParts[i].trim();
                    if (!AppUtils.isNotInteger(combined) || stringBuilder.toString().contains(combined + ",") || combined.equals(landmark.city) || (!AppUtils.isEmptyOrBlank(landmark.zip, true) && combined.contains(landmark.zip))) {
                        combined = "";
                    }
                    // Only parts before the second-to-last get a separator. A blanked part appends
                    // nothing, so a comma can trail, as in the example.
                    if (i < adrParts.length - 2 && combined.length() > 0) {
                        stringBuilder.append(combined);
                        stringBuilder.append(", ");
                    } else
                        stringBuilder.append(combined);
                }
                // The example now reads Road No 1, Banjara Hills, and the trailing comma is
                // removed below.
                dots = stringBuilder.toString().trim();
            }

            //to skip last comma
            if (dots.endsWith(",")) {
                dots = dots.substring(0, dots.length() - 1);
            }

            // If every part was blanked, the label falls back to the full address.
            if (dots.trim().equals("")) {
                dots = landmark.addressComponentsFullAddress;
            }

            _subLocalityTxt.setVisibility(View.GONE);
            _subLocalityFixedView.setVisibility(View.VISIBLE);
            _subLocalityFixedView.setText(dots);

            // The stored sub-locality is capped at 250 characters, while the view shows the whole
            // label.
            if (dots.length() < 250) {
                address.subLocality = dots;
            } else {
                address.subLocality = dots.substring(0, 250);
            }

            // Only the prefilled view gets this click listener. The fixed view shown in edit mode
            // gets none.
            _subLocalityFixedView.setOnClickListener(new AddAddressLocalityClickListener(this));

            if (!AppUtils.isEmptyOrBlank(landmark.city, true)) {
                _city.setText(landmark.city);
            }

            if (!AppUtils.isEmptyOrBlank(landmark.zip, true)) {
                _pin.setText(landmark.zip);
            }

            // Coordinates come from the saved place here, and onGooglePlaceGeoCodeLookup
            // overwrites them when a lookup result with a place arrives.
            address.lat = landmark.lat;
            address.lng = landmark.lng;
        }

        // Input listeners are wired after all prefilling, so the setText calls above do not reach
        // the text watchers.
        _customTag.addTextChangedListener(new AddressTagTextWatcher(this));

        _clear.setOnClickListener(new ClearCustomTagClickListener(this));

        _subLocalityTxt.addTextChangedListener(new AddressTextWatcher(this));

        _subLocalityTxt.setOnItemClickListener(new AddressSuggestionClickListener(this));

        _workLay.setOnClickListener(new WorkTagClickListener(this));

        _homeLay.setOnClickListener(new HomeTagClickListener(this));

        _otherLay.setOnClickListener(new OtherTagClickListener(this));

        _saveAddress.setOnClickListener(new AddAddressClickListener(this));

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate. Without it the bus would keep delivering events
        // to a destroyed fragment.
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onGooglePlaceGeoCodeLookup(GoogleGeoCodeLookupEvent event) {
        Log.d(TAG, "Received place lookup data:: " + event.place);
        // Dismisses the shared progress dialog whenever one is showing, including one shown by
        // submitAddress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null place changes no fields, but the dialog has already been dismissed.
        if (event.place != null) {
            address.lat = event.place.lat;
            address.lng = event.place.lng;
            _city.setText(event.city);
            _pin.setText(event.postalCode);
        }
    }

    @Subscribe
    public void onGooglePlacesSearch(GooglePlaceSearchEvent event) {
        Log.d(TAG, "Received google places:: " + event.places);
        places = event.places;
        // A new adapter is built for every result set, and it reads rows from the places field
        // assigned just above.
        placeAdapter = new PlaceAdapter(places);
        _subLocalityTxt.setAdapter(placeAdapter);
        placeAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onPointsOfDeliveryFetched(FetchPointsOfDeliveryEvent event) {

        // Fetched the points of delivery
        // Mark it private field of points of delivery
        // Enable the touch listener
        _pod.setTag(true);
        // The tag is set to true even on a network error. A later tap then finds pointsOfDelivery
        // null and shows the no delivery points alert.
        if (event.networkError) {
            Toast.makeText(activity, activity.getString(R.string.connection_error_network), Toast.LENGTH_LONG).show();
        } else {
            Log.d(TAG, "Received callback for POD data. Pods fetched:: " + event.pods.size());

            // An empty list leaves pointsOfDelivery null and marks _pod with an error instead.
            if (event.pods.size() > 0) {
                _pod.setText(getString(R.string.select_delivery_location));
                // The cast requires the event to carry an ArrayList, since the same object is
                // later put into an Intent as a Serializable extra.
                pointsOfDelivery = (ArrayList<PointOfDelivery>) event.pods;
            } else {
                // No POD available
                _pod.setError(getString(R.string.address_form_pod_not_valid_landmark));
            }
        }
    }

    /**
     * Removes the red border and hides the tag error that submitAddress shows when no tag is
     * chosen.
     */
    public final void clearTagSelection() {
        _tagLay.setBackgroundDrawable(null);
        _tagError.setVisibility(View.GONE);
    }

    /**
     * Checks the form in a fixed order: delivery location, city, pin, house number, tag, and tag
     * uniqueness for new addresses. The nested hasValidationPassed checks stop at the first
     * failure, so only one alert appears. Once all checks pass it fills address and posts it with
     * AddressSaveCallback.
     */
    public void submitAddress() {

        Log.d(TAG, "Tag value is " + selectedTag);
        // Null means Other is chosen, or nothing has been chosen yet, so the custom field text is
        // used. An empty field then fails the tag check further down.
        if (selectedTag == null) {
            selectedTag = _customTag.getText().toString();
        }

        boolean hasValidationPassed = true;

        // Without points of delivery, either a stored sub-locality from the prefill or edit mode,
        // or some typed text, is enough.
        if (!usePointOfDelivery) {
            // Check if the sub locality is empty
            if (AppUtils.isEmptyOrBlank(address.subLocality, true) && TextUtils.isEmpty(_subLocalityTxt.getText().toString())) {
                // If we get a landmark - sub locality  info can't be empty

                hasValidationPassed = false;

                AppUtils.showAlertDialog(activity, getString(R.string.address_form_delivery_location_required), getString(R.string.address_form_delivery_location_required_msg),
                        activity.getString(R.string.accept_alert_action_title),
                        new AddAddressSubLocalityFocusListener(this), null, null);
            }

        } else {
            // check if the pod id is valid
            if (podId == -1) {
                // -1 means no delivery point was picked in PODSearchActivity and none came from an
                // edited address.
                hasValidationPassed = false;
                AppUtils.showAlertDialog(activity, getString(R.string.address_form_sub_locality_alert_title), getString(R.string.address_form_sub_locality_alert_msg),
                        activity.getString(R.string.accept_alert_action_title),
                        new AddAddressSubLocalityFocusAltListener(this), null, null);
            }
        }

        if (hasValidationPassed) {

            if (AppUtils.isEmptyOrBlank(_city.getText().toString().trim(), true)) {
                hasValidationPassed = false;
                AppUtils.showAlertDialog(activity, getString(R.string.alert_title_required_field), getString(R.string.address_form_specify_city_alert_msg),
                        activity.getString(R.string.accept_alert_action_title),
                        new AddAddressCityFocusListener(this), null, null);
            } else {
                String pin = _pin.getText().toString().trim();

                // When the ISD code is +971 the pin is not required, matching the hidden pin
                // field, and a fixed pin is saved below.
                if (isdCode.equals("+971")) {
                    hasValidationPassed = true;
                } else {
                    if (TextUtils.isEmpty(pin)) {
                        hasValidationPassed = false;
                        AppUtils.showAlertDialog(activity, getString(R.string.alert_title_required_field), getString(R.string.address_form_specify_pincode_alert_msg),
                                activity.getString(R.string.accept_alert_action_title),
                                new AddAddressPinFocusListener(this), null, null);
                    }
                }

                if (hasValidationPassed) {

                    if (TextUtils.isEmpty(_houseNum.getText().toString().trim())) {
                        hasValidationPassed = false;
                        AppUtils.showAlertDialog(activity, getString(R.string.alert_title_required_field), getString(R.string.address_form_required_field_msg),
                                activity.getString(R.string.accept_alert_action_title),
                                new AddAddressHouseNumFocusListener(this), null, null);
                    }
                    if (hasValidationPassed) {

                        Log.d(TAG, " selected tag is : " + selectedTag);
                        if (TextUtils.isEmpty(selectedTag)) {

                            hasValidationPassed = false;
                            // The toast is added only in hide_save mode, and the inline error
                            // below is shown in every mode.
                            if (!AppUtils.isEmptyOrBlank(fromScreen, true) && fromScreen.equals("hide_save")) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.address_tag_missing), Toast.LENGTH_SHORT).show();
                            }

                            // Custom tag mode marks the custom field's layout. Otherwise the whole
                            // tag row gets the alert border and the error text.
                            if (isCustomTag) {
                                if (_customTag.getText().toString().trim().length() == 0) {
                                    _customTagLay.setError(activity.getResources().getString(R.string.address_tag_missing));
                                }
                            } else {
                                _tagLay.setBackgroundDrawable(getResources().getDrawable(R.drawable.alert_border_bg));
                                _tagError.setVisibility(View.VISIBLE);
                            }

                            // Scrolls to the tag row's Y position within its parent so the error
                            // is visible.
                            _scrollView.smoothScrollTo(0, (int) _tagLay.getY());
                        } else {

                            // Editing skips the check so an address can keep its own tag.
                            if (!isEditing) {
                                //Make sure the adding tag is unique and is not already in use
                                for (UserAddress userAddress : addresses) {
                                    // The comparison ignores case, so a new tag home clashes with
                                    // a stored Home.
                                    if (userAddress.tag.equalsIgnoreCase(selectedTag)) {
                                        hasValidationPassed = false;
                                        // Show error.
                                        AppUtils.showAlertDialog(activity, getString(R.string.address_form_error_tag_exists), getString(R.string.address_form_error_tag_exists_message),
                                                getResources().getString(R.string.dismiss_alert_action_title),
                                                new AddAddressPopBackListener(this), null, null);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (hasValidationPassed) {
            address.tag = selectedTag;

            address.address1 = _houseNum.getText().toString().trim();
            address.landmark = _street.getText().toString().trim();
            address.city = _city.getText().toString().trim();

            if (isdCode.equals("+971")) {
                address.pin = "000000";
            } else {
                address.pin = _pin.getText().toString().trim();
            }

            // Integer.parseInt throws NumberFormatException if the stored biz_id is not numeric.
            address.bizId = Integer.parseInt(prefs.getString("biz_id"));

            //Fall back to the typed sub locality if none was set
            if (AppUtils.isEmptyOrBlank(address.subLocality, true)) {
                // Typed text is used only when neither the prefill nor edit mode set a
                // sub-locality.
                address.subLocality = _subLocalityTxt.getText().toString().trim();
            }

            // if usePointOfDelivery is true the user location is the one selected from the points list
            if (usePointOfDelivery) {
                // Outside point of delivery mode the podId the address already has is left as it
                // is.
                address.podId = podId;
            }

            // The dialog is created in onAttach. AddressSaveCallback receives this fragment when
            // the request finishes.
            progressDialog.setMessage(activity.getString(R.string.add_address_api_call_activity_loader_title));
            progressDialog.show();

            ApiClient.getRestAdapter().create(OrderingInterface.class).saveUserAddress(AppUtils.getAuthHeader(BaseApplication.appContext, true), address, new AddressSaveCallback(this));
        }

    }

    /**
     * Chooses the Home tag: clears and hides the custom field, sets selectedTag to the localized
     * Home title, and highlights Home with the accent colour, bold font and selected icon while
     * the other two are reset.
     */
    public final void selectHomeTagView() {
        Log.d(TAG, "Home Selected :  setting tag : " + getResources().getString(R.string.address_tag_home_title));
        _customTag.setText("");
        _otherTxtLay.setVisibility(View.GONE);

        selectedTag = getResources().getString(R.string.address_tag_home_title);
        isCustomTag = false;

        _home.setTextColor(getResources().getColor(R.color.action_btn_clr_secondary));
        _work.setTextColor(getResources().getColor(R.color.txt_medium));
        _other.setTextColor(getResources().getColor(R.color.txt_medium));

        _home.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontBold.otf"), 0);
        _work.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), 0);
        _other.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), 0);

        _tagHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_home_selected));
        _tagWorkImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_work));
        _tagOtherImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_other));

        clearTagSelection();
    }

    /**
     * Same as selectHomeTagView, with Work highlighted and selectedTag set to the localized Work
     * title.
     */
    public final void selectWorkTagView() {
        _customTag.setText("");
        _otherTxtLay.setVisibility(View.GONE);
        selectedTag = getResources().getString(R.string.address_tag_work_title);
        isCustomTag = false;
        _home.setTextColor(getResources().getColor(R.color.txt_medium));
        _work.setTextColor(getResources().getColor(R.color.action_btn_clr_secondary));
        _other.setTextColor(getResources().getColor(R.color.txt_medium));

        _home.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), 0);
        _work.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontBold.otf"), 0);
        _other.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), 0);

        _tagHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_home));
        _tagWorkImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_work_selected));
        _tagOtherImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_other));

        clearTagSelection();
    }

    /**
     * Chooses Other. It leaves selectedTag null so submitAddress reads the custom field, and shows
     * the missing tag error at once if that field is blank.
     */
    public final void selectOtherTagView() {

        // The error is set before the custom layout is made visible, so it is already showing when
        // the field appears.
        if (_customTag.getText().toString().trim().length() == 0) {
            _customTagLay.setError(activity.getResources().getString(R.string.address_tag_missing));
        }
        _otherTxtLay.setVisibility(View.VISIBLE);
        _customTagLay.requestFocus();
        selectedTag = null;
        isCustomTag = true;
        _home.setTextColor(getResources().getColor(R.color.txt_medium));
        _work.setTextColor(getResources().getColor(R.color.txt_medium));
        _other.setTextColor(getResources().getColor(R.color.action_btn_clr_secondary));

        _home.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), 0);
        _work.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontMedium.otf"), 0);
        _other.setTypeface(TypefaceUtils.load(activity.getAssets(), "PrimaryFontBold.otf"), 0);

        _tagHomeImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_home));
        _tagWorkImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_work));
        _tagOtherImg.setImageDrawable(getResources().getDrawable(R.drawable.tag_other_selected));

        clearTagSelection();
        // Only inside AddAddressActivityV3 is the spacer shown and AddAddressScrollRunnable
        // posted, after a 200 ms delay.
        if (activity instanceof AddAddressActivityV3) {
            _dummySpace.setVisibility(View.VISIBLE);
            AddAddressScrollRunnable addAddressScrollRunnable = new AddAddressScrollRunnable(this);
            _scrollView.postDelayed(addAddressScrollRunnable, 200);
        }
    }

    /**
     * Recognised argument keys are frm_screen, a String, and address_edit, a Serializable
     * UserAddress. A null bundle leaves both unset.
     */
    public static AddAddressFragmentV3 newInstance(Bundle bundle) {
        AddAddressFragmentV3 mAddAddressFragmentV3 = new AddAddressFragmentV3();
        mAddAddressFragmentV3.setArguments(bundle);
        return mAddAddressFragmentV3;
    }

    /**
     * Caches the row views so a recycled row skips its findViewById lookups.
     */
    private class ViewHolder {
        public TextView placeLabel, placeSubLabel;
        public ImageView placeIcon;

    }

    /**
     * Suggestion adapter for the sub-locality field. Each row splits the place name at its first
     * comma into a label and a sub-label.
     */
    public class PlaceAdapter extends ArrayAdapter<GooglePlace> {

        public LayoutInflater inflater;

        /**
         * Uses the host activity as its context and its window's inflater, so it must be built
         * after onAttach.
         */
        public PlaceAdapter(List<GooglePlace> categories) {
            super(activity, R.layout.row_place, categories);
            inflater = activity.getWindow().getLayoutInflater();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;

            // A new row is inflated only when no recycled view is given, and its holder is stored
            // as the view's tag for reuse.
            if (convertView == null) {
                view = inflater.inflate(R.layout.row_place, parent, false);

                holder = new ViewHolder();

                holder.placeIcon = view.findViewById(R.id.place_icon);
                holder.placeIcon.setVisibility(View.GONE);
                holder.placeLabel = view.findViewById(R.id.place_lbl);
                holder.placeSubLabel = view.findViewById(R.id.place_subtxt_lbl);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            TextView label = holder.placeLabel;
            TextView subLabel = holder.placeSubLabel;
            // Reads from the fragment's places field, which holds the same list this adapter was
            // built with.
            GooglePlace googlePlace = places.get(position);
            String name = googlePlace.name;

            // Example: Banjara Hills, Hyderabad, Telangana gives the label Banjara Hills and the
            // sub-label Hyderabad, Telangana. A name without a comma gives only a label, and the
            // sub-label is hidden.
            int pos = name.indexOf(",");

            String subLabelRemainder = null;
            if (pos != -1) {
                String labelVal = name.substring(0, pos);
                subLabelRemainder = googlePlace.name.substring(pos + 1);
                name = labelVal;
            }
            // The icon drawable is set on every row, but the icon stays hidden from its GONE
            // setting at inflation.
            holder.placeIcon.setImageDrawable(getResources().getDrawable(R.drawable.pin));
            subLabel.setVisibility(View.VISIBLE);
            label.setText(name.trim());
            // The sub-label is made visible again above on every call, because a recycled row may
            // have hidden it.
            if (subLabelRemainder != null)
                subLabel.setText(subLabelRemainder.trim());
            else
                subLabel.setVisibility(View.GONE);


            return view;
        }
    }

}

/*
 * Shows the ordering home screen, which has a list of order categories fetched from the server, a
 * banner with the delivery location, and a note about a cart left over from before. onCreateView
 * binds the views, opens a loader and sends the categories request with this fragment as the
 * Retrofit callback. success or failure then dismisses the loader and either fills the list or
 * shows an error panel. onResume checks the serialised store and business files, resets the
 * session when either is missing, reloads the location banner, and loads the saved cart once into
 * cartItemsByCategory. Tapping a category opens CartItemsViewPagerActivity at that position in the
 * sorted categories list.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.network.OrderCategoriesResponse;
import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.utils.CartItem;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import app.ui.listeners2.CartHideClickListener;
import app.ui.listeners2.CheckoutClickListener;
import app.ui.listeners2.ConfirmDialogFragment;
import app.ui.listeners2.OrderHomeClickListener;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.CartUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own Retrofit callback, confirm-dialog listener and Google API client listener, so
 * the request, the dialog and the location client all report back into this fragment's fields.
 */
public class OrderHomeFragment extends ListFragment
    implements ConfirmDialogFragment.ConfirmDialogListener,
    Callback<OrderCategoriesResponse>,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
  public static final String LOG_TAG = AppUtils.createLogTag(OrderHomeFragment.class);
  public Activity activity;
  /**
   * Null until success runs; after that it holds the list sorted by OrderCategory.SORT_ORDER,
   * which is the same list the adapter shows, so list positions index straight into it.
   */
  public ArrayList<OrderCategory> categories;
  public FirebaseRemoteConfig sessionManager;
  public GoogleApiClient apiClient;
  public ProgressDialog progressDialog;
  public RelativeLayout locationInfoLayout;
  public TextView locationLabel;
  public TextView locationMessage;
  public Button locationButton;
  public LinearLayout errorLayout;
  public String deliveryLocationName;
  public LinearLayout prevCartLayout;
  public Button discardCartButton;
  public Button checkoutButton;
  public TextView pendingCartLabel;
  /**
   * Loaded from storage on the first onResume and kept afterwards; later resumes reuse this map
   * and do not read storage again.
   */
  public TreeMap<OrderCategory, ArrayList<CartItem>> cartItemsByCategory;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Kept because later callbacks, the adapter and the click listeners read this field, so most
    // methods assume onAttach has already run.
    this.activity = activity;
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_order, container, false /* attach */);

    locationInfoLayout = (RelativeLayout) view.findViewById(R.id.loc_info_bg);
    locationMessage = (TextView) view.findViewById(R.id.loc_msg);
    locationLabel = (TextView) view.findViewById(R.id.loc_lbl);
    pendingCartLabel = (TextView) view.findViewById(R.id.lbl_pending_cart);
    locationButton = (Button) view.findViewById(R.id.loc_bttn);
    discardCartButton = (Button) view.findViewById(R.id.bttn_cart_discard);
    checkoutButton = (Button) view.findViewById(R.id.bttn_checkout);
    prevCartLayout = (LinearLayout) view.findViewById(R.id.prev_cart_note);
    progressDialog = new ProgressDialog(activity);
    errorLayout = (LinearLayout) view.findViewById(R.id.err_layout);
    sessionManager = FirebaseRemoteConfig.getInstance();

    // activity is already set by onAttach at this point, so buildApiClient gets past its null
    // guard.
    buildApiClient();

    locationButton.setOnClickListener(new OrderHomeClickListener(this));
    discardCartButton.setOnClickListener(new CartHideClickListener(this));
    checkoutButton.setOnClickListener(new CheckoutClickListener(this));
    progressDialog.setMessage(
        activity.getString(R.string.categories_api_call_activity_loader_title));
    // The loader stays up until success, failure, or loadDeliveryLocation(true) finding no stored
    // location dismisses it.
    progressDialog.show();

    String bizId = AppUtils.getAuthHeader(activity, false);
    // The request is asynchronous and its result arrives in success or failure. The first argument
    // comes from the remote config key biz_id, and the local bizId, which holds the value of
    // AppUtils.getAuthHeader, goes third.
    ApiClient.getRestAdapter().create(OrderingInterface.class).
        categories(sessionManager.getString("biz_id"), null, bizId, null, this);

    // A retained instance is not recreated on configuration changes, so categories and
    // cartItemsByCategory survive them.
    setRetainInstance(true);
    // Runs with init true so that, when no location is stored, the loader opened above is
    // dismissed right away.
    loadDeliveryLocation(true);
    // Registered here and unregistered in onDestroyView, so the bus reaches this fragment only
    // while its view exists.
    EventBusHolder.bus.register(this);
    Crashlytics.log("Viewing ordering home.");

    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBusHolder.bus.unregister(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    Store store;

    // Both serialised files must exist for the current session to stand.
    if (this.activity != null) {
      store = AppUtils.readObjectFromFile(activity, "store.ser", Store.class);
      BizInfo biz = AppUtils.readObjectFromFile(activity, "biz_info.ser", BizInfo.class);

      // Example: store.ser is present but biz_info.ser is missing, so biz is null and resetSession
      // wipes the prefs and files. The loadDeliveryLocation call below then finds neither
      // store_name nor location_name and shows the not-set banner.
      if (store == null || biz == null) {
        resetSession();
      }

      loadDeliveryLocation(false);
    }

    cartItemsByCategory = (cartItemsByCategory == null
        ? CartUtils.loadCart(activity)
        : cartItemsByCategory);
    // The note appears only for a loaded cart whose total price is above zero; a null or
    // zero-priced cart hides it.
    boolean showPrevCartInfo = cartItemsByCategory != null
        && CartUtils.totalPrice(cartItemsByCategory, false) > 0;

    if (showPrevCartInfo) {
      Animation anim = AnimationUtils.loadAnimation(activity, R.anim.move_up);

      prevCartLayout.startAnimation(anim);
      prevCartLayout.setVisibility(View.VISIBLE);

      Crashlytics.log("Previous cart information available. # Items:: "
          + CartUtils.countItems(cartItemsByCategory));

      pendingCartLabel.setText(getString(R.string.lbl_prev_cart_items));
    } else {
      hidePrevCartNote();
    }
  }

  @Override public void onListItemClick(ListView l, View v, int position, long id) {
    Intent intent = new Intent(activity, CartItemsViewPagerActivity.class);
    // Passes the full list and the tapped index, not a single category; the index matches the
    // sorted list because sorting happens before the adapter is set.
    intent.putExtra("order_categories", categories);
    intent.putExtra("order_category_idx", position);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
  }

  /**
   * true switches the banner to the error drawables and white text; false shows
   * deliveryLocationName on the info drawables, so that field should be set before calling with
   * false.
   */
  public final void updateLocationUi(boolean noLocation) {
    if (!noLocation) {
      locationInfoLayout.setBackground(
          activity.getResources().getDrawable(R.drawable.rect_info));
      locationButton.setBackground(getResources().getDrawable(R.drawable.btn_info));
      locationLabel.setText("Delivering to:");
      locationLabel.setTextColor(Color.DKGRAY);
      locationMessage.setText(deliveryLocationName);
      locationMessage.setTextColor(Color.DKGRAY);
      locationButton.setText(activity.getString(R.string.cart_screen_change_coupon_button_title));
    } else {
      locationInfoLayout.setBackground(
          activity.getResources().getDrawable(R.drawable.rect_err));
      locationButton.setBackground(getResources().getDrawable(R.drawable.btn_danger));
      locationLabel.setText("Location not set:");
      locationLabel.setTextColor(Color.WHITE);
      locationMessage.setText(getString(R.string.location_not_found));
      locationMessage.setTextColor(Color.WHITE);
      locationButton.setText("Select");
    }
  }

  /**
   * Takes location_name when store_name_hide is true and store_name otherwise; a missing key gives
   * null, which selects the not-set banner.
   */
  public final void loadDeliveryLocation(boolean init) {
    boolean guestCheckout = sessionManager.getBoolean("skip_login");
    SharedPreferences prefs = guestCheckout
        ? activity.getSharedPreferences("shared_pref.no_session", 0)
        : activity.getSharedPreferences("shared_pref.no_session", 0);

    if (prefs.getBoolean("store_name_hide", false)) {
      deliveryLocationName = prefs.getString("location_name", null);
    } else {
      deliveryLocationName = prefs.getString("store_name", null);
    }

    if (deliveryLocationName != null) {
      updateLocationUi(false);
    } else {
      updateLocationUi(true);
    }

    // Only the first load dismisses the loader when no location is stored, even though the
    // categories request may still be running; resumes leave the dialog alone.
    if (deliveryLocationName == null && init) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  @Override
  public void onConfirmed() {
    Intent intent = new Intent(activity, MapInterfaceActivity.class);
    activity.startActivity(intent);
    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
  }

  @Override
  public void onDismissed() {
  }

  public final void hidePrevCartNote() {
    // Returning early when the note is already gone keeps the slide-down animation from replaying
    // on every resume without a cart.
    if (prevCartLayout.getVisibility() == View.GONE) {
      return;
    }
    prevCartLayout.setVisibility(View.GONE);
    Animation anim = AnimationUtils.loadAnimation(activity, R.anim.move_down);
    prevCartLayout.startAnimation(anim);
  }

  /**
   * Clears both preference files and deletes the three serialised files, then hides the cart note
   * and shows the not-set banner; commit writes synchronously, so reads made right afterwards see
   * the cleared values.
   */
  public final void resetSession() {
    SharedPreferences.Editor noSessionEditor =
        activity.getSharedPreferences("shared_pref.no_session", 0).edit();
    noSessionEditor.clear();
    noSessionEditor.commit();
    SharedPreferences.Editor sessionEditor =
        activity.getSharedPreferences(AppConstants.TAG, 0).edit();
    sessionEditor.clear();
    sessionEditor.commit();
    AppUtils.deleteFileIfExists(activity, "biz_info.ser");
    AppUtils.deleteFileIfExists(activity, "cart.ser");
    AppUtils.deleteFileIfExists(activity, "store.ser");
    hidePrevCartNote();
    updateLocationUi(true);
  }

  @Override
  public void success(OrderCategoriesResponse orderCategoriesResponse, Response response) {
    // The response can arrive after the fragment is detached, so this returns before touching any
    // views or resources.
    if (!isAdded()) {
      return;
    }

    errorLayout.setVisibility(View.GONE);

    if (getActivity() != null && !getActivity().isFinishing()) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }

    this.categories = orderCategoriesResponse.categories;

    // The session is reset before the new biz info is written below, so the fresh biz_info.ser is
    // kept after the reset.
    if (orderCategoriesResponse.clearCache) {
      resetSession();
    }
    if (orderCategoriesResponse.biz != null && activity != null) {
      AppUtils.serialiseToFile(activity.getApplicationContext(), orderCategoriesResponse.biz,
          "biz_info.ser");
    }

    if (activity == null) {
      return;
    }

    // Sorted in place before the adapter is built, so row positions match the indices passed on in
    // onListItemClick.
    Collections.sort(categories, OrderCategory.SORT_ORDER);

    Crashlytics.log("Categories fetched:: " + categories.size());

    setListAdapter(new CategoryAdapter(categories));
  }

  @Override public void onConnectionFailed(ConnectionResult connectionResult) {
  }

  @Override public void onConnectionSuspended(int i) {
  }

  @Override
  public void onConnected(Bundle bundle) {
    Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
  }

  /**
   * Registers this fragment for both connection callbacks and adds the location API; returns
   * without building a client when no activity is attached.
   */
  public synchronized void buildApiClient() {
    if (activity == null) return;
    GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
    builder.addConnectionCallbacks(this);
    builder.addOnConnectionFailedListener(this);
    builder.addApi(LocationServices.API);
    apiClient = builder.build();
  }

  @Override public void onCancelled() {
  }

  @Override
  public void failure(RetrofitError error) {
    if (!isAdded()) {
      return;
    }

    if (getActivity() != null && !getActivity().isFinishing()) {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }

    Crashlytics.log("[order-categories] request failed:: " + error);

    // Only network errors show the error panel; any other failure just dismisses the loader and
    // logs.
    if (error.isNetworkError() && activity != null) {
      ((TextView) errorLayout.findViewById(R.id.err_hdr))
          .setText(getString(R.string.lbl_err_network_hdr));
      ((TextView) errorLayout.findViewById(R.id.err_body))
          .setText(getString(R.string.lbl_err_network_body));
      errorLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Built over the list stored in categories, and getView reads categories directly, which works
   * because both refer to the one list handed in by success.
   */
  class CategoryAdapter extends ArrayAdapter<OrderCategory> {

    public LayoutInflater inflater;

    public CategoryAdapter(List<OrderCategory> objects) {
      super(activity, R.layout.row_order_category, objects);
      // getContext returns the activity passed to super, so the cast holds; the window's inflater
      // is kept for getView.
      final Activity activity = (Activity) getContext();
      inflater = activity.getWindow().getLayoutInflater();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      CategoryViewHolder holder;
      // New rows are inflated and get a holder stored in their tag; recycled rows reuse that
      // holder, so the view lookups run once per row view.
      if (convertView == null) {

        convertView = inflater.inflate(R.layout.row_order_category, parent, false);
        holder = new CategoryViewHolder();
        LinearLayout containerLayout = (LinearLayout) convertView.findViewById(R.id.row_container);
        holder.colorMarker = (TextView) convertView.findViewById(R.id.color_marker);
        holder.titleView = (TextView) convertView.findViewById(R.id.title);
        holder.descriptionView = (TextView) convertView.findViewById(R.id.description);
        convertView.setTag(holder);
      } else {
        holder = (CategoryViewHolder) convertView.getTag();
      }

      final TextView colorMarker = holder.colorMarker;
      final TextView titleView = holder.titleView;
      final TextView descriptionView = holder.descriptionView;

      final OrderCategory category = categories.get(position);

      // The marker color cycles through AppConstants.COLORS by position: with five colors,
      // position 7 uses index 2.
      colorMarker.setBackgroundColor(AppConstants.COLORS[position % AppConstants.COLORS.length]);
      titleView.setText(category.name);

      String description = category.description;
      if (description != null) {
        descriptionView.setText(description);
        // A recycled row may have hidden the description before.
        descriptionView.setVisibility(View.VISIBLE);
      } else {
        descriptionView.setVisibility(View.GONE);
      }

      return convertView;
    }
  }

  /**
   * Caches a row's three views in the row's tag so that recycled rows can skip findViewById.
   */
  class CategoryViewHolder {
    public TextView colorMarker;
    public TextView titleView;
    public TextView descriptionView;
  }
}

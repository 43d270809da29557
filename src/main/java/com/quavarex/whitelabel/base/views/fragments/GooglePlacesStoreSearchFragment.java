/*
 * Shows a searchable list of stores and returns the user's pick to the host activity. Creating the
 * view binds the list and starts a fetch of all store locations. The result arrives as an
 * AllStoresRetrievedEvent on the shared event bus, where stores flagged hideName are dropped, the
 * adapter is filled and a text watcher is attached to the search bar. When the adapter calls back
 * with a selection, a store with nonzero coordinates becomes the application-wide store and the
 * activity finishes with RESULT_OK. A store at zero coordinates instead sets RESULT_CANCELED and
 * posts a network-error event. Bus registration lasts from onCreate to onDestroy.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.AllStoresRetrievedEvent;
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.services.network.StoreApiService;
import com.quavarex.whitelabel.base.views.adapters.GooglePlacesStoreSearchAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners2.StoreSearchTextWatcher;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class GooglePlacesStoreSearchFragment extends Fragment implements GooglePlacesStoreSearchAdapter.OnStoreSelectedListener {

    //region | --------- Fields --------- |
    public GooglePlacesStoreSearchAdapter adapter;
    public Activity activity;
    /**
     * True when the host activity's frm_screen extra names MapInterfaceActivity; in that case a
     * selection does not post the nearest-store event.
     */
    public boolean launchedFromMap = false;
    @BindView(R.id.store_recycler_view)
    public RecyclerView _storeRecyclerView;

    @BindView(R.id.srch_bar)
    public EditText _searchBar;

    //endregion

    // Accessor used by the search text watcher
    public static GooglePlacesStoreSearchAdapter getAdapter(GooglePlacesStoreSearchFragment fragment) {
        // Lets StoreSearchTextWatcher reach the adapter it works with, which stays null until
        // onCreateView runs.
        return fragment.adapter;
    }

    //region | --------- Lifecycle --------- |

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the view exists so the AllStoresRetrievedEvent from the fetch in
        // onCreateView can be received; paired with unregister in onDestroy.
        EventBusHolder.bus.register(this);

        // activity is only set when a host is present, and onCreateView and onStoreSelected rely
        // on it being set.
        if (getActivity() != null) {
            activity = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_google_places_store_search, container, false);
        ButterKnife.bind(this, rootView);

        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        _storeRecyclerView.setLayoutManager(llm);
        adapter = new GooglePlacesStoreSearchAdapter(activity);
        // The adapter reports taps through onStoreSelected on this fragment.
        adapter.listener = this;
        _storeRecyclerView.setAdapter(adapter);

        // Compares against the class's simple name; a missing extra gives null, and equals(null)
        // is false.
        launchedFromMap = MapInterfaceActivity.class.getSimpleName().equals(activity.getIntent().getStringExtra("frm_screen"));
        // The stores come back asynchronously as an AllStoresRetrievedEvent, handled by
        // getAllStoreLocationInfo.
        StoreApiService.fetchAllStoreLocations();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onStoreSelected(Store store) {
        AppUtils.hideKeyboard(activity);
        FetchNearestStoreEvent event = new FetchNearestStoreEvent();

        // A coordinate of exactly 0.0 on either axis counts as no location; for example lat 17.4
        // with lng 0.0 takes the cancel branch.
        if (store.lat != 0.0 && store.lng != 0.0) {
            Intent data = new Intent();
            // Replaces the application-wide initialised flag with a new true flag and stores the
            // selection globally before finishing.
            BaseApplication.initialised = new AtomicBoolean(true);
            BaseApplication.store = store;
            // When the screen was opened from the map screen, only the result code is returned;
            // otherwise the selection is also broadcast with its coordinates.
            if (!launchedFromMap) {
                event.lat = store.lat;
                event.lng = store.lng;
                event.nearestStore = store;
                EventBusHolder.bus.post(event);
            }
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            AnalyticsHub.track("DELIVERY_LOCATION", AppUtils.mapOf("name", store.name));
        } else {
            // The activity is not finished here, so the user stays on the list while the cancel
            // code and a networkError event are set.
            activity.setResult(Activity.RESULT_CANCELED);
            event.nearestStore = null;
            event.networkError = true;
            EventBusHolder.bus.post(event);
        }
    }

    @Subscribe
    public void getAllStoreLocationInfo(AllStoresRetrievedEvent event) {
        // Works on a copy so that removing hidden stores leaves the event's own list untouched.
        ArrayList<Store> stores = new ArrayList<Store>(event.stores);
        ListIterator<Store> iterator = stores.listIterator();
        // Removing through the iterator avoids a ConcurrentModificationException while filtering.
        while (iterator.hasNext()) {
          Store store = iterator.next();
          if (store.hideName) {
            iterator.remove();
          }
        }
        // An empty list after filtering shows a snackbar and leaves the adapter's previous stores
        // in place.
        if(AppUtils.isNullOrEmpty(stores)) {
            AppUtils.showSnackbar(_storeRecyclerView, getResources().getString(R.string.no_stores), 0, -1);
        } else {
            adapter.stores = stores;
            adapter.notifyDataSetChanged();
        }

        // The watcher is given the filtered list even when that list is empty.
        _searchBar.addTextChangedListener(new StoreSearchTextWatcher(this, stores));

    }

    //endregion
}

/*
 * Shows past orders in a pull-to-refresh list and relays reorder events to the list's adapter.
 * onCreateView shows a progress dialog, loads the saved store, requests past orders with an auth
 * header and registers on the shared event bus. The reply arrives as an event in
 * onFetchPastOrders, which fills the list or shows an error panel. Reorder replies from this
 * activity and later store selections are passed on to the adapter, which holds the pending
 * reorder.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.FetchPastOrdersEvent;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.analytics.AnalyticsHub;
import app.adapters.OrderStatusAdapter;
import app.ui.listeners2.OrderHistoryRefreshListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import com.squareup.otto.Subscribe;

public class OrderHistoryFragment extends Fragment {

    public static final String TAG = AppUtils.createLogTag(OrderHistoryFragment.class);

    /**
     * Created on the first non-empty order result and refilled in place on later ones.
     */
    public OrderStatusAdapter adapter;

    public AppCompatActivity activity;
    public ProgressDialog progressDialog;


    @BindView(R.id.error_linear_layout)
    public LinearLayout _errLayout;
    @BindView(R.id.error_no_data)
    public ImageView _errNoData;
    @BindView(R.id.error_no_network)
    public ImageView _errNoNetwork;
    @BindView(R.id.error_text)
    public TextView _errText;
    @BindView(R.id.error_text_sub)
    public TextView _errTextSub;
    @BindView(R.id.status_list)
    public ListView _statusListView;
    @BindView(R.id.swipeContainer)
    public SwipeRefreshLayout _swipeContainer;

    public Store store;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frag_order_status_history, container, false);
        activity = (AppCompatActivity) getActivity();
        ButterKnife.bind(this, v);

        progressDialog = new ProgressDialog(activity);
        // The host activity may have no support action bar, so the title is set only when one is
        // present.
        if (null != ((AppCompatActivity) getActivity()).getSupportActionBar()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.order_history_screen_title));
        }

        setHasOptionsMenu(true);

        progressDialog.setMessage(getString(R.string.fetching_order_history_loader_title));
        progressDialog.show();

        // get my store
        store = AppUtils.readObjectFromFile(BaseApplication.appContext, "store.ser", Store.class);

        String authHeader = AppUtils.getAuthHeader(activity, true);
        OrderingApiService.fetchPastOrdersV2(authHeader);

        EventBusHolder.bus.register(this);

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Order history"));



        // Refresh handling goes to a listener given this fragment and the same auth header; the
        // spinner is switched off in onFetchPastOrders.
        _swipeContainer.setOnRefreshListener(new OrderHistoryRefreshListener(this,authHeader));
        // Configure the refreshing colors
        _swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return v;
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Balances the register call in onCreateView; the handlers touch bound views, so events
        // must stop reaching the fragment once its view is gone.
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onFetchPastOrders(FetchPastOrdersEvent event) {
        // hide progress
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // A non-empty list hides the error panel and shows the orders. A null or empty list leads
        // to one of two error states, chosen by networkError.
        if (!AppUtils.isNullOrEmpty(event.orders)) {
            _errLayout.setVisibility(View.GONE);
            LayoutInflater layoutInflater = activity.getWindow().getLayoutInflater();
            // The first result builds the adapter with the saved store; later results, such as
            // from a refresh, replace its contents.
            if (adapter == null) {
                adapter = new OrderStatusAdapter(activity, layoutInflater, event.orders, store);
            } else {
                adapter.clear();
                adapter.addAll(event.orders);
            }
            _statusListView.setAdapter(adapter);
            _statusListView.setVisibility(View.VISIBLE);
            AnalyticsHub.track("ORDER_HISTORY", AppUtils.mapOf("screen_name","Order history","no_of_orders",event.orders.size()));
        } else {
            // A network failure shows the no-network image and connection messages; otherwise the
            // empty result is shown as having no past orders.
            if (event.networkError) {
                _errLayout.setVisibility(View.VISIBLE);
                _errNoData.setVisibility(View.GONE);
                _errNoNetwork.setVisibility(View.VISIBLE);
                _statusListView.setVisibility(View.GONE);
                _errText.setText(getString(R.string.connection_error_unable_to_connect));
                _errTextSub.setText(getString(R.string.connection_error_please_check_connection));
            } else {
                Log.w(TAG, "Failed to fetch order history - no past orders");
                _errLayout.setVisibility(View.VISIBLE);
                _errText.setText(getString(R.string.error_title_no_past_orders));
                _errTextSub.setText(getString(R.string.err_msg_no_past_orders));
                _errNoData.setVisibility(View.VISIBLE);
                _statusListView.setVisibility(View.GONE);
                _errNoNetwork.setVisibility(View.GONE);
            }
        }

        // Runs in every branch, so the refresh spinner stops whenever a result arrives.
        _swipeContainer.setRefreshing(false);
    }

    @Subscribe
    public void onReOrderResponse(ReOrderEvent event){
        // Only replies whose callerActivity equals the host activity's class name are handled, so
        // replies meant for other screens are ignored.
        if (event.callerActivity != null && event.callerActivity.equals(activity.getClass().getName())){
            adapter.onReOrderEvent(event);
        }
    }

    @Subscribe
    public void onStoreLocationChange(StoreLocationSetEvent event) {
        // A store change matters only while the adapter has a reorder pending.
        if (adapter == null || !adapter.reordering){
            return;
        }

        Store currstore = event.currStore;
        if (currstore != null){
            // The flag is cleared before submitting so a further store event does not submit the
            // same reorder again. The store id is sent as a string along with the adapter's label.
            adapter.reordering = false;
            adapter.submitReorder(adapter.label,Integer.toString(currstore.id));
        }else {
            // With no store in the event the reorder stays pending and only a generic error toast
            // appears.
            Toast.makeText(activity, getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows one past order, fetched by id. onCreate takes the id from "order_id", else
 * "pending_intent_order_id", else -1, and registers on the event bus. For a logged-in user it
 * shows a blocking progress dialog and asks OrderingApiService for the details, which come back as
 * a FetchOrderDetailEvent that builds OrderDetailsAdapter. A guest gets a login prompt instead,
 * and no fetch starts. Reorder events reach the adapter only when their callerActivity names this
 * class, and the help button opens a dialog with call, email and, when enabled, chat.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.FetchOrderDetailEvent;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.squareup.otto.Subscribe;

import app.adapters.OrderDetailsAdapter;
import app.analytics.AnalyticsHub;
import app.ui.listeners.DismissOrderDetailsDialogListener;
import app.ui.listeners.OrderDetailsChatListener;
import app.ui.listeners.OrderDetailsDialListener;
import app.ui.listeners.OrderDetailsHelpListener;
import app.ui.listeners.SignupRedirectListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Details of one past order, read from "order_id" (order history) or "pending_intent_order_id"
 * (push). The detail is fetched on open and shown by OrderDetailsAdapter, which also reorders.
 */
public class OrderDetailsActivityV3 extends AppCompatActivity {
    public static final String TAG = AppUtils.createLogTag(OrderDetailsActivityV3.class);

    public RecyclerView _orderDetailsList;
    public TextView _errText;
    public ProgressDialog progressDialog;
    public OrderDetailsAdapter adapter;
    public FirebaseRemoteConfig appConfig;
    public int orderId;

    @Override
    public void attachBaseContext(Context base) {
        // The locale wrapper is applied first and Calligraphy wraps it, so fonts apply over the
        // localized context.
        Context ctx = BaseApplication.localeManager.wrapContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details_v3);
        appConfig = FirebaseRemoteConfig.getInstance();
        _orderDetailsList = findViewById(R.id.order_details_list);
        _orderDetailsList.setLayoutManager(new LinearLayoutManager(this));
        _errText = findViewById(R.id.order_details_error);
        findViewById(R.id.order_details_help).setOnClickListener(v -> showHelpDialog());
        // "order_id" wins whenever it is present; the push extra is read only as its default.
        orderId = getIntent().getIntExtra("order_id", getIntent().getIntExtra("pending_intent_order_id", -1));
        // Registered before the guest return, so the unregister in onDestroy is always paired.
        EventBusHolder.bus.register(this);
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Order details"));

        // The detail needs the user's token; a guest is offered login or signup instead.
        if (!AppUtils.isUserLoggedIn(this)) {
            AppUtils.showAlertDialog(this, getString(R.string.user_login_prompt_alert_title),
                    getString(R.string.user_login_prompt_alert_message),
                    getString(R.string.accept_alert_action_title), new SignupRedirectListener(this),
                    getString(R.string.cancel_alert_action_title), new DismissOrderDetailsDialogListener(this));
            // For guests progressDialog stays null and no fetch is sent, which is why
            // onOrderDetailFetched null-checks the dialog.
            return;
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        OrderingApiService.fetchOrderDetails2(AppUtils.getAuthHeader(this, true), orderId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    public void showHelpDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_help, null);
        // Chat is offered only when remote config enables it and the user is logged in; otherwise
        // the chat block keeps its layout visibility.
        if (appConfig.getBoolean("enable_freshchat") && AppUtils.isUserLoggedIn(this)) {
            view.findViewById(R.id.chat_block).setVisibility(View.VISIBLE);
            view.findViewById(R.id.bttn_chat).setOnClickListener(new OrderDetailsChatListener(this));
        }
        view.findViewById(R.id.bttn_call).setOnClickListener(new OrderDetailsDialListener(this, appConfig.getString("help_phone")));
        view.findViewById(R.id.ok_linear_layout).setOnClickListener(new OrderDetailsHelpListener(this, appConfig.getString("help_email")));
        // A new dialog is inflated and built on every tap of the help button.
        new AlertDialog.Builder(this).setView(view).show();
    }

    @Subscribe
    public void onOrderDetailFetched(FetchOrderDetailEvent event) {
        // Details fetched for other screens (the landing page's recent orders) are not ours.
        if (event.orderData != null && event.orderData.order.summary.id != orderId) {
            return;
        }
        // An event without orderData passes the id filter above, so a failed fetch started by any
        // screen also ends the loader and shows the error here.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
        if (event.networkError || event.orderData == null) {
            _errText.setVisibility(View.VISIBLE);
            _orderDetailsList.setVisibility(View.GONE);
            return;
        }
        _errText.setVisibility(View.GONE);
        _orderDetailsList.setVisibility(View.VISIBLE);
        // The store is read from store.ser each time details arrive and handed to the adapter
        // along with the order.
        Store store = AppUtils.readObjectFromFile(BaseApplication.appContext, "store.ser", Store.class);
        adapter = new OrderDetailsAdapter(this, event.orderData, store);
        _orderDetailsList.setAdapter(adapter);
    }

    @Subscribe
    public void onReOrderEvent(ReOrderEvent event) {
        // Matches on the class name string in callerActivity, and needs the adapter that is built
        // only after a successful fetch.
        if (adapter != null && getClass().getName().equals(event.callerActivity)) {
            adapter.onReOrderEvent(event);
        }
    }
}

/*
 * Shows a confirmation screen as a vertical list built from an order, passing the confirmation
 * message and the time-label flag to the list adapter. The order comes from the intent's "order"
 * extra, or from the file last_order.ser when that extra is absent. Unauthorized-user events are
 * handled only while the activity is resumed.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.shared.core.ui.views.adapters.OrderItemsAdapter;
import app.util.AppUtils;
import app.util.AppLogger;
import app.util.EventBusHolder;
import com.squareup.otto.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class OrderConfirmationActivityV3 extends AppCompatActivity {

    public static final String TAG = AppUtils.createLogTag(OrderConfirmationActivityV3.class);
    @BindView(R.id.order_items)
    public RecyclerView _orderItemList;
    /**
     * Stays null when the "orderConfirmationMsg" extra is missing, and hideTimeText stays false
     * without its extra.
     */
    public String confirmationMsg;
    public boolean hideTimeText;
    public boolean resumed;

    @Override
    public void attachBaseContext(Context newBase) {
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirmation_v3);
        ButterKnife.bind(this);

        if (getIntent().hasExtra("orderConfirmationMsg"))
            confirmationMsg = getIntent().getStringExtra("orderConfirmationMsg");

        if (getIntent().hasExtra("order_conf_hide_time_txt"))
            hideTimeText = getIntent().getBooleanExtra("order_conf_hide_time_txt", false);

        // When no "order" extra is present, the copy saved in last_order.ser is read back as an
        // Order.
        Order lastOrder = (Order) getIntent().getSerializableExtra("order");
        if (lastOrder == null) {
            lastOrder = AppUtils.readObjectFromFile(this, "last_order.ser", Order.class);
        }

        _orderItemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter receives everything the list shows: the order, the message and whether to
        // hide the time text.
        _orderItemList.setAdapter(new OrderItemsAdapter(this, lastOrder, confirmationMsg, hideTimeText));
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent e) {
        AppLogger.builder("onUserUnauthorized: isUserUnauthorized ").append(e.userUnauthorized).toString();
        // Requires both an unauthorized event and a resumed screen.
        if (e.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        EventBusHolder.bus.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        EventBusHolder.bus.unregister(this);
    }

}

/*
 * Shows the shared Cart grouped by category in an expandable list, with a total of price plus tax,
 * and lets the quantity steppers change it. onCreate fills an empty cart from the "order_cart"
 * extra, drops empty entries, then shows either the no-cart panel or the list, total and checkout
 * buttons, plus a one-time wallet balance prompt. Each quantity change recounts, saves, retotals
 * and posts a CartChangeEvent. Checkout runs submitOrder then placeOrder, which stops on an empty
 * cart, a guest user or a total under the minimum before opening OrderPaymentActivity. The screen
 * stays on the event bus from onCreate to onDestroy and finishes when a null cart is posted.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.utils.CartItem;
import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import app.adapters.CartExpandableAdapter;
import app.ui.listeners.CheckoutSummaryClickListener;
import app.ui.listeners.OrderCheckoutCancelListener;
import app.ui.listeners.OrderCheckoutClickListener;
import app.ui.listeners.OrderCheckoutDismissListener;
import app.ui.listeners.OrderCheckoutLoginListener;
import app.ui.listeners.OrderCheckoutPromptListener;
import app.util.AppUtils;
import app.util.Cart;
import app.util.CartUtils;
import app.util.EventBusHolder;

/**
 * Cart summary of the older checkout: the cart by category with quantity steppers, the total, a
 * login prompt for guests, then the payment screen.
 */
public class OrderCheckoutSummaryActivity extends AppCompatActivity implements CartExpandableAdapter.OnQuantityChangedListener {
    public static final String TAG = AppUtils.createLogTag(OrderCheckoutSummaryActivity.class);
    public ExpandableListView _elv;
    public TextView _total;
    public Cart cart;
    public FirebaseRemoteConfig config;
    public String currencySymbol;
    public CartExpandableAdapter adapter;
    public DecimalFormat priceFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_checkout_summary);
        // Registered before the early return for an empty cart, so the unregister in onDestroy
        // always has a matching register.
        EventBusHolder.bus.register(this);
        config = FirebaseRemoteConfig.getInstance();
        currencySymbol = config.getString("lbl_currency_symbol");
        _elv = (ExpandableListView) findViewById(R.id.elv);
        _total = (TextView) findViewById(R.id.checkout_total);
        cart = Cart.getInstance();
        Map<OrderCategory, ArrayList<CartItem>> passed = (Map<OrderCategory, ArrayList<CartItem>>) getIntent().getSerializableExtra("order_cart");
        // The extra is used only when the singleton cart is empty; a cart that already holds items
        // wins and the extra is ignored.
        if (cart.getItems().isEmpty() && passed != null) {
            cart.getItems().putAll(passed);
            // The item count is kept apart from the map, so it is recounted after putAll.
            cart.recountItems();
        }
        // Empty entries are removed before the emptiness check, so a category left with no items
        // does not count as content.
        CartUtils.removeEmptyEntries(cart.getItems());
        if (cart.getItems().isEmpty()) {
            ((TextView) findViewById(R.id.err_hdr)).setText(R.string.checkout_screen_no_cart_title);
            ((TextView) findViewById(R.id.err_body)).setText(R.string.checkout_screen_no_cart_body);
            findViewById(R.id.err_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.checkout_bar).setVisibility(View.GONE);
            // Returns before the adapter is built, so adapter stays null here; the checkout bar is
            // hidden and no checkout listener is set.
            return;
        }
        adapter = new CartExpandableAdapter(getLayoutInflater(), cart.getItems(), this, currencySymbol, this);
        _elv.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            _elv.expandGroup(i);
        }
        updateTotal();
        findViewById(R.id.bttn_checkout).setOnClickListener(new CheckoutSummaryClickListener(this));
        findViewById(R.id.checkout_bar).setOnClickListener(new OrderCheckoutClickListener(this));
        // The wallet balance prompt is shown once, as on the tab screen.
        SharedPreferences pref = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // The prompt appears only when remote config enables it and "initial_prompt_shown" is
        // still false; the listener gets the preferences along with the activity.
        if (config.getBoolean("prompt_initial_balance_alert") && !pref.getBoolean("initial_prompt_shown", false)) {
            String balance = pref.getString("balance", "0.0");
            float userBalance = 0;
            try {
                // An unparseable balance leaves 0, so no dialog is shown. For example "0.0" gives
                // 0 and no prompt, while "25.5" shows the message with the raw string "25.5".
                userBalance = Float.parseFloat(balance);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (userBalance > 0) {
                AppUtils.showHtmlDialog(this, getString(R.string.welcome_alert_title), getString(R.string.msg_login_balance_prompt, balance),
                        getString(R.string.accept_alert_action_title), new OrderCheckoutPromptListener(this, pref), null, null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onCartChange(CartChangeEvent event) {
        // The payment screen posts a null cart once the order is placed.
        if (event.cart == null) {
            finish();
        }
    }

    @Override
    public void onQuantityChanged(CartItem cartItem, int oldQuantity) {
        // Recount comes first so the save, the total and the posted event all see the new count;
        // the event names this class as its source.
        cart.recountItems();
        cart.save(this);
        updateTotal();
        EventBusHolder.bus.post(new CartChangeEvent(cart.getItems(), cart.getItemCount(), OrderCheckoutSummaryActivity.class));
    }

    public final float getTotal() {
        // Both sums are taken with the same false flag. For example a price of 100 and a tax of 5
        // give 105.
        return CartUtils.totalPrice(cart.getItems(), false) + CartUtils.totalTax(cart.getItems(), false);
    }

    public final void updateTotal() {
        // Prints the symbol, a space and two decimals, so 105 shows as the symbol followed by "
        // 105.00".
        _total.setText(currencySymbol + " " + priceFormat.format(getTotal()));
    }

    /**
     * Drops the rows whose quantity went to zero, then checks the cart before the payment screen.
     */
    public static void submitOrder(OrderCheckoutSummaryActivity activity) {
        CartUtils.removeEmptyEntries(activity.cart.getItems());
        activity.cart.recountItems();
        activity.cart.save(activity);
        // The adapter is notified so rows removed above vanish before placeOrder can show a dialog
        // over the list.
        activity.adapter.notifyDataSetChanged();
        placeOrder(activity);
    }

    public static void placeOrder(OrderCheckoutSummaryActivity activity) {
        // Checks run in order: empty cart, then login unless "skip_login" is set, then the minimum
        // total; the first failure shows its dialog and stops.
        if (activity.cart.getItemCount() == 0) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.checkout_screen_no_cart_title), activity.getString(R.string.checkout_screen_no_cart_body),
                    activity.getString(R.string.accept_alert_action_title), new OrderCheckoutDismissListener(activity), null, null);
            return;
        }
        if (!activity.config.getBoolean("skip_login") && !AppUtils.isUserLoggedIn(activity)) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.user_login_prompt_alert_title), activity.getString(R.string.user_login_prompt_alert_message),
                    activity.getString(R.string.accept_alert_action_title), new OrderCheckoutLoginListener(activity),
                    activity.getString(R.string.cancel_alert_action_title), new OrderCheckoutCancelListener(activity));
            return;
        }
        BizInfo bizInfo = AppUtils.readObjectFromFile(activity, "biz_info.ser", BizInfo.class);
        // The business info file sets the minimum unless it is missing or holds -1, in which case
        // the remote config "min_order_value" is used. For example, with -1 in the file and 200 in
        // config, a total of 150 shows the alert with the symbol followed by "200.0".
        float minOrderTotal = bizInfo == null || bizInfo.minOrderTotal.floatValue() == -1f ? (float) activity.config.getDouble("min_order_value") : bizInfo.minOrderTotal;
        if (activity.getTotal() < minOrderTotal) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.payment_screen_min_order_amount_alert),
                    activity.getString(R.string.payment_screen_min_order, activity.currencySymbol + minOrderTotal),
                    activity.getString(R.string.accept_alert_action_title), new OrderCheckoutDismissListener(activity), null, null);
            return;
        }
        Intent intent = new Intent(activity, OrderPaymentActivity.class);
        // Passes on the caller's "frm_screen" extra, which may be null, to the payment screen.
        intent.putExtra("frm_screen", activity.getIntent().getStringExtra("frm_screen"));
        activity.startActivity(intent);
    }
}

/*
 * Shows the cart as an order review screen before checkout. The shared cart and its order are
 * loaded, store charges are copied onto the order, and the order is sent to the server for
 * pre-processing while a shimmer placeholder stands in for the content. Static methods that take
 * the fragment as an argument, such as showContent, validate and showPreProcessError, let listener
 * and callback objects drive the screen through its public fields. Quantity changes from the item
 * list adjust the running count and total, drop zero-quantity entries and re-run pre-processing,
 * and the screen closes once no items or combos remain. Cart edits are saved and broadcast in
 * onPause only when cartChanged is set, and bus subscriptions last from onCreate to onDestroy.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.RecommendedItemEvent;
import com.quavarex.whitelabel.base.models.network.ValidateCouponPayload;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;
import com.quavarex.whitelabel.base.views.adapters.CheckoutRecommendedItemsAdapter;
import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners2.CouponClickListener;
import app.ui.listeners2.CouponValidateCallback;
import app.ui.listeners2.ReviewOrderCancelListener2;
import app.ui.listeners2.OpenMapClickListener;
import app.ui.listeners2.ReviewOrderCallback;
import app.ui.listeners2.ReviewOrderCancelListener;
import app.ui.listeners2.ReviewOrderClickListener;
import app.ui.listeners2.ReviewOrderCouponClickListener;
import app.ui.listeners2.ReviewOrderDismissListener;
import app.ui.listeners2.ReviewOrderRetryAltClickListener;
import app.ui.listeners2.ReviewOrderRetryClickListener;
import app.ui.listeners2.ReviewOrderRetryListener;
import app.ui.listeners2.ReviewOrderWalletToggleListener;
import app.ui.listeners2.ReviewOrderDismissListener2;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import app.util.CartUtils;
import app.util.EventBusHolder;
import app.auth.marker.CartService;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import retrofit.RestAdapter;

public class ReviewOrderFragmentV3 extends Fragment implements ReviewOrderAdapterV3.QuantityChangeListener, CheckoutRecommendedItemsAdapter.ItemActionListener {
    /**
     * Log tag, used when the cart map is null in onCreateView.
     */
    public static final String TAG = AppUtils.createLogTag(ReviewOrderFragmentV3.class);
    // Order data
    public Order order;
    /**
     * The Cart singleton, set in onCreateView; cartService holds the same Cart.getInstance()
     * result and is used for adding items.
     */
    public Cart cart;
    /**
     * Per-category cart entries taken from cart.getItems(). A null map shows the error layout
     * instead of the order. refreshOrderItems recomputes the subtotal and taxes from this map, and
     * preProcessOrder2 prunes empty entries from it.
     */
    public Map<OrderCategory, ArrayList<CartItem>> cartItemsByCategory;
    /**
     * Set from the coupon result (request 111), with a blank message turned into "".
     * showOrderSummary writes it under the coupon only when it is non-null, so "" clears any
     * earlier text.
     */
    public String couponMessage;
    /**
     * Price plus tax when the cart loads. After that, onQuantityChanged shifts it only by unit
     * price times the change in quantity.
     */
    public float cartTotal;
    public int cartCount;
    /**
     * Prints at most two decimals and drops trailing zeros, so 10.0 becomes "10" and 12.5 becomes
     * "12.5". loadCart sets HALF_UP rounding; until then the DecimalFormat default, HALF_EVEN,
     * applies.
     */
    public DecimalFormat decimalFormat = new DecimalFormat("#.##");
    public AppCompatActivity activity;
    /**
     * Read from the remote config key lbl_currency_symbol. It is prefixed to every amount shown.
     */
    public String currencySymbol;
    /**
     * Read from biz_info.ser in loadCart, or a new BizInfo when the file gives nothing. validate
     * reads its minOrderTotal when the store has no minimum of its own.
     */
    public BizInfo bizInfo;
    // Repositories
    public SharedPreferences sessionPrefs;
    public SharedPreferences offersPrefs;
    /**
     * The FirebaseRemoteConfig held by BaseApplication.analytics. Its boolean keys switch
     * upselling, wallet credits, the total alert, the disclaimer and stock limits.
     */
    public FirebaseRemoteConfig config;
    public ReviewOrderAdapterV3 orderItemsAdapter;
    /**
     * Read from store.ser in onCreateView. loadCart reads its own local copy and puts that on the
     * order, while validate reads this field.
     */
    public Store store;

    /**
     * Set by onQuantityChanged. onPause saves and broadcasts the cart only when it is true.
     */
    public boolean cartChanged = false;
    /**
     * Mirrors whether the last showOrderSummary saw a positive discount. validate skips the
     * minimum-order alert while it is true.
     */
    public boolean hasDiscount = false;
    public boolean hasStore = false;
    /**
     * Set from recommendation events and read by showContent to decide whether the rail title is
     * shown.
     */
    public boolean hasRecommendations = false;
    /**
     * True from preProcessOrder2 until showContent. While it is true, a recommendation event fills
     * the rail but leaves the title hidden.
     */
    public boolean loading = true;
    /**
     * Created in loadCart's store branch just before preProcessOrder2, which needs it to send the
     * request.
     */
    public RestAdapter restAdapter;
    public CartService cartService;
    // Fields for recommended items rail
    public CheckoutRecommendedItemsAdapter recommendedAdapter;
    @SuppressWarnings("FieldCanBeLocal")
    public String accessToken;

    @BindView(R.id.tax_lay)
    public LinearLayout __taxLay;
    @BindView(R.id.checkout_lay)
    public LinearLayout _checkoutBarLay;
    /**
     * The two shimmer rows animate while loading is true and stop in showContent.
     */
    @BindView(R.id.shimmer_text_1)
    public ShimmerLayout _shimmerLayout1;
    @BindView(R.id.shimmer_text_2)
    public ShimmerLayout _shimmerLayout2;
    @BindView(R.id.shimmer_linear_layout)
    public LinearLayout _shimmerLinearLayout;
    @BindView(R.id.change_coupon)
    public TextView __changeCoupon;
    @BindView(R.id.checkout_recommended_items)
    public RecyclerView _recommendedItemRecyclerView;
    @BindView(R.id.checkout_recommended_title)
    public TextView _recommendedTitle;
    @BindView(R.id.discount_lay)
    public LinearLayout __discountLay;
    @BindView(R.id.checkout_bar_total)
    public TextView _checkoutBarTotal;
    @BindView(R.id.order_alert_total)
    public ImageView __orderAlert;
    @BindView(R.id.total)
    public TextView __orderTotal;

    @BindView(R.id.service_tax_amount)
    public TextView __serviceTax;

    @BindView(R.id.service_tax_rate_lay)
    public LinearLayout __serviceTaxLay;

    @BindView(R.id.total_disclaimer_lay)
    public LinearLayout __disclaimerLay;
    @BindView(R.id.disclaimer)
    public TextView __disclaimer;
    @BindView(R.id.item_discount)
    public TextView __discount;
    @BindView(R.id.do_u_have_coupon)
    public TextView __doUHaveCoupon;
    @BindView(R.id.total_amount)
    public TextView __itemTotal;
    @BindView(R.id.packaging_charge_lay)
    public LinearLayout __packageChargeLay;
    @BindView(R.id.packaging_charge)
    public TextView __packageCharge;
    @BindView(R.id.total_head)
    public TextView __orderTotalLbl;
    @BindView(R.id.order_items)
    public RecyclerView _orderItemsRecyclerView;
    @BindView(R.id.err_layout)
    public LinearLayout _errLayout;
    @BindView(R.id.err_hdr)
    public TextView _errHdr;
    @BindView(R.id.err_body)
    public TextView _errBody;
    @BindView(R.id.delivery_lay)
    public LinearLayout __deliveryChargeLay;
    @BindView(R.id.order_delivery_charge)
    public TextView __deliveryCharge;
    @BindView(R.id.service_tax_rate)
    public TextView __serviceTaxRate;
    @BindView(R.id.service_tax_head)
    public TextView __serviceTaxHead;
    @BindView(R.id.coupon_code)
    public TextView __coupon;
    @BindView(R.id.tax_amount)
    public TextView __tax;
    /**
     * Wallet credit block; showOrderSummary shows it only when apply_wallet_credits is on.
     */
    @BindView(R.id.cashback_credit_block)
    public RelativeLayout __cbCreditBlock;
    @BindView(R.id.cb_credit_value)
    public TextView __cbCreditValue;
    @BindView(R.id.cb_credits_switch)
    public Switch __cbCreditSwitch;
    @BindView(R.id.coupon_res_lay)
    public LinearLayout __couponResLay;
    @BindView(R.id.coupon_result)
    public TextView __couponResult;
    @BindView(R.id.review_order_calc_linear_layout)
    public LinearLayout _calculationsLinearLayout;
    /**
     * True between onResume and onPause. Recommendation events arriving outside that window are
     * ignored.
     */
    public boolean resumed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast makes an AppCompatActivity host a precondition; any other host throws
        // ClassCastException here.
        activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, so the @Subscribe handlers can run while no
        // view is bound. onRecommendedItemFetch checks resumed before touching views; onCartChange
        // does not touch views.
        EventBusHolder.bus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_review_order_v3, container, false);
        // Binding must come before any view field is used; the null-cart branch below writes to
        // the error views straight away.
        ButterKnife.bind(this, view);

        cartService = Cart.getInstance();


        if (activity.getSupportActionBar() != null) {

            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            activity.getSupportActionBar().setTitle(R.string.review_order_screen_title);

        }
        store = AppUtils.readObjectFromFile(BaseApplication.appContext, "store.ser", Store.class);
        offersPrefs = activity.getSharedPreferences("shared_pref.no_offers", Context.MODE_PRIVATE);
        sessionPrefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // A logged-in user gets getAuthHeader(activity, true) and anyone else
        // getAuthHeader(activity, false).
        accessToken = AppUtils.isUserLoggedIn(activity) ? AppUtils.getAuthHeader(activity, true) : AppUtils.getAuthHeader(activity, false);
        config = BaseApplication.analytics;

        currencySymbol = config.getString("lbl_currency_symbol");

        cart = Cart.getInstance();
        cartItemsByCategory = cart.getItems();

        // With a null map, loadCart is skipped, so the order is not loaded here, no pre-processing
        // request is made and restAdapter stays unset.
        if (cartItemsByCategory == null) {
            Log.w(TAG, "Cart was null while displaying summary.");
            Crashlytics.log("Cart was null while displaying summary!");
            _errHdr.setText(getString(R.string.checkout_screen_no_cart_title));
            _errBody.setText(getString(R.string.checkout_screen_no_cart_body));
            _errLayout.setVisibility(View.VISIBLE);
        } else {
            loadCart();
        }
        // This runs after loadCart, so it replaces the "Delivery" that loadCart sets for
        // re-orders. A true initialised flag gives "Pickup" and false gives "Delivery".
        if (order != null) {
            if (BaseApplication.initialised.get()) {
                order.deliveryType = "Pickup";
            } else {
                order.deliveryType = "Delivery";
            }
        }

        // With upselling on, the rail scrolls horizontally and forwards add and remove actions to
        // this fragment. With it off, both the rail and its title are hidden for good.
        if (config.getBoolean("enable_item_upselling")) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
            _recommendedItemRecyclerView.setLayoutManager(linearLayoutManager);
            recommendedAdapter = new CheckoutRecommendedItemsAdapter(activity);
            recommendedAdapter.listener = this;
            _recommendedItemRecyclerView.setAdapter(recommendedAdapter);
        } else {
            _recommendedItemRecyclerView.setVisibility(View.GONE);
            _recommendedTitle.setVisibility(View.GONE);
        }

        _orderItemsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        _orderItemsRecyclerView.setNestedScrollingEnabled(false);
        orderItemsAdapter = new ReviewOrderAdapterV3(activity);
        orderItemsAdapter.listener = this;

        // The item count is 0 when no order was loaded, such as when the cart map was null.
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Review order (Newton)", "item_count", order == null ? 0 : order.cartItems.size()));
        return view;
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onCartChange(CartChangeEvent event) {
        // A change event with a null cart closes the host screen; events with a cart are ignored
        // here.
        if (event.cart == null) {
            activity.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // recountItems runs before save so the stored cart and the broadcast count agree with the
        // edited quantities. The event names this class as its source.
        if (cartChanged) {
            cart.recountItems();
            cart.save(activity);
            EventBusHolder.bus.post(new CartChangeEvent(cart.getItems(), cart.getItemCount(), ReviewOrderFragmentV3.class));
        }
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onRecommendedItemFetch(RecommendedItemEvent event) {

        // The rail is only updated while the fragment is resumed; events that arrive earlier or
        // later are dropped.
        if (resumed) {
            if (!event.networkError) {
                List<CartItem> items = new ArrayList<>();
                // Copied into a new list before being given to the adapter.
                items.addAll(event.recommendItems);
                if (items.size() != 0) {
                    recommendedAdapter.items = items;
                    recommendedAdapter.notifyDataSetChanged();
                    hasRecommendations = true;
                    // While still loading, the title is left hidden; showContent shows it later
                    // because hasRecommendations is now true.
                    if (!loading) {
                        _recommendedTitle.setVisibility(View.VISIBLE);
                    }

                } else {
                    // No recommendations: the rail is hidden. showContent still makes the rail
                    // visible again whenever upselling is on, but keeps the title hidden.
                    _recommendedItemRecyclerView.setVisibility(View.GONE);
                    hasRecommendations = false;
                }
            } else {
                // On a network error the rail is hidden and a toast is shown; hasRecommendations
                // keeps its earlier value.
                _recommendedItemRecyclerView.setVisibility(View.GONE);
                Toast.makeText(activity, getString(R.string.connection_error_please_check_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    public final void loadCart() {
        cartCount = cart.getItemCount();
        // The false flag is passed to both CartUtils totals. The same pair of calls gives
        // order.subtotalAmt and order.totalItemTaxes in refreshOrderItems.
        cartTotal = CartUtils.totalPrice(cartItemsByCategory, false) + CartUtils.totalTax(cartItemsByCategory, false);
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);

        order = cart.getOrder();
        new StringBuilder("Order instance:: ").append(order.hashCode()).toString();
        // An order with no items, cart items or combos is treated as new. Its coupon is cleared,
        // and cartItems is rebuilt from the category map and split into items and combos. In the
        // store branch below, refreshOrderItems(true) rebuilds these lists again either way.
        if (AppUtils.isNullOrEmpty(order.items) && AppUtils.isNullOrEmpty(order.cartItems) && AppUtils.isNullOrEmpty(order.combos)) {
            new StringBuilder(" No items in Order. Coupon ").append(order.coupon).toString();
            order.coupon = null;
            order.cartItems = CartUtils.flattenItems(cartItemsByCategory);
            distributeCartItems(order);
        } else {
            StringBuilder builder = new StringBuilder("items size : ").append(order.items.size())
                    .append(" , combo size : ").append(order.combos.size()).append(" , cartItems size : ");
            builder.append(order.cartItems.size()).toString();
        }

        // This local store shadows the field and is the copy attached to the order.
        Store store = AppUtils.readObjectFromFile(activity, "store.ser", Store.class);
        bizInfo = AppUtils.readObjectFromFile(activity, "biz_info.ser", BizInfo.class);
        // A missing biz record is reported to Crashlytics and replaced with a default object, so
        // validate still has a bizInfo to read.
        if (bizInfo == null) {
            Crashlytics.logException(new IllegalStateException("Biz data was null. It really shouldn't be!"));
            bizInfo = new BizInfo();
        }
        // A screen opened with frm_screen "re_order" starts as a delivery order.
        if (activity.getIntent().getStringExtra("frm_screen") != null && (activity.getIntent().getStringExtra("frm_screen").equals("re_order"))) {
            order.deliveryType = "Delivery";
        }
        // Without a store, the cart is cleared and an alert is shown. Pre-processing and the
        // checkout bar listener are skipped, so restAdapter stays null and validate would find no
        // store.
        if (store == null) {
            cart.clearCart(activity);
            AppUtils.showAlertDialog(activity, getString(R.string.alert_no_store_title),
                    getString(R.string.alert_no_store_message),
                    activity.getString(R.string.accept_alert_action_title),
                    new ReviewOrderCancelListener(this), null, null);
        } else {
            // Store id, tax rate and charges are copied onto the order before refreshOrderItems
            // and preProcessOrder2, so the server request carries them.
            order.store = store;
            order.storeId = store.id;
            order.taxRate = store.taxRate;
            order.deliveryCharge = store.deliveryCharge;
            order.packagingCharge = store.packagingCharge;
            refreshOrderItems(true);
            restAdapter = ApiClient.getRestAdapter();
            // The flag can only be switched on here; when the config key is off, whatever value
            // the order already had is kept.
            if (config.getBoolean("apply_wallet_credits"))
                order.applyWalletCredit = true;
            preProcessOrder2();
            // The checkout bar responds to taps only once a store was found and pre-processing has
            // started.
            _checkoutBarLay.setOnClickListener(new ReviewOrderClickListener(this));
        }

    }

    /**
     * Checks the order total against the minimum order value of the store (or of the business when the
     * store has none) and shows an alert when it is not reached and no discount applies.
     */
    public static boolean validate(ReviewOrderFragmentV3 fragment) {
        // A store minimum of -1 or 0 sends the check to the business rule in the else branch. For
        // either rule, a minOrderTotal of -1 falls back to the remote config value
        // min_order_value. Example: store minOrderTotal 200, totalAmt 150 and no discount gives an
        // alert that shows the symbol followed by 200.0, and the method returns false.
        float minOrderValue = fragment.store.getMinOrderValue();
        if (minOrderValue != -1.0F && minOrderValue != 0.0F) {
            float minOrderTotal;
            // minOrderTotal is a boxed Float, so a null value here throws NullPointerException.
            if (fragment.store.minOrderTotal.floatValue() == -1.0F) {
                minOrderTotal = (float) fragment.config.getDouble("min_order_value");
            } else {
                minOrderTotal = fragment.store.minOrderTotal;
            }
            // hasDiscount reflects the last showOrderSummary, so a discount bypasses the minimum
            // entirely.
            if (fragment.order.totalAmt < minOrderTotal && !fragment.hasDiscount) {
                String text = fragment.getString(R.string.payment_screen_min_order, fragment.currencySymbol + minOrderTotal);
                AppUtils.showAlertDialog(fragment.activity, fragment.getString(R.string.payment_screen_min_order_amount_alert), text,
                        fragment.activity.getString(R.string.accept_alert_action_title), new ReviewOrderDismissListener2(fragment), null, null);
                return false;
            }
        } else {
            float minOrderTotal;
            // The business-level rule uses a different dismiss listener from the store-level one
            // above.
            if (fragment.bizInfo.minOrderTotal.floatValue() == -1.0F) {
                minOrderTotal = (float) fragment.config.getDouble("min_order_value");
            } else {
                minOrderTotal = fragment.bizInfo.minOrderTotal;
            }
            if (fragment.order.totalAmt < minOrderTotal && !fragment.hasDiscount) {
                String text = fragment.getString(R.string.payment_screen_min_order, fragment.currencySymbol + minOrderTotal);
                AppUtils.showAlertDialog(fragment.activity, fragment.getString(R.string.payment_screen_min_order_amount_alert), text,
                        fragment.activity.getString(R.string.accept_alert_action_title), new ReviewOrderCancelListener2(fragment), null, null);
                return false;
            }
        }
        return true;
    }

    public void updateCheckoutBarTotal() {
        // payableAmt is rounded to a whole number; for example 249.5 shows as the symbol followed
        // by 250.
        _checkoutBarTotal.setText(String.format(currencySymbol + "%d", Integer.valueOf(Math.round(order.payableAmt))));
    }

    public void preProcessOrder2() {
        new StringBuilder("Pre-processing order information. CartItem size : ").append(order.cartItems.size())
                .append(" | OrderItems size : , ").append(order.items.size())
                .append(" | Combo's size ").append(order.combos.size()).toString();
        // Content is hidden and the shimmer shown until showContent reverses each of these steps;
        // loading gates the rail title meanwhile.
        _recommendedTitle.setVisibility(View.GONE);
        _calculationsLinearLayout.setVisibility(View.GONE);
        _recommendedItemRecyclerView.setVisibility(View.GONE);
        _orderItemsRecyclerView.setVisibility(View.GONE);

        _shimmerLinearLayout.setVisibility(View.VISIBLE);
        _shimmerLayout1.startShimmerAnimation();
        _shimmerLayout2.startShimmerAnimation();
        loading = true;

        if (cart != null) {
            // The ids of every cart item are sent for recommendations; the rail is filled later
            // from RecommendedItemEvent in onRecommendedItemFetch.
            ArrayList<CartItem> allItems = cart.getAllItems();
            int[] allProdIds = new int[allItems.size()];
            for (int i = 0, cartItemsSize = allItems.size(); i < cartItemsSize; i++) {
                CartItem i1 = allItems.get(i);
                allProdIds[i] = i1.getId();
            }

            if (config.getBoolean("enable_item_upselling"))
                OrderingApiService.fetchRecommendedItems(allProdIds, order.storeId);
        }
        // Categories left with no entries are pruned from the map before the request.
        CartUtils.removeEmptyEntries(cartItemsByCategory);

        // Option selections are rebuilt for plain items and combos so the request states which
        // options to add and which defaults to remove.
        for (OrderItem orderItem : order.items)
            prepareItemOptions(orderItem);

        for (OrderCombo combo : order.combos)
            prepareComboOptions(combo);

        // distributeCartItems empties cartItems, so this loop only visits entries that have not
        // yet been split into items and combos.
        for (CartItem cartItem : order.cartItems) {
            if (cartItem.isCombo())
                prepareComboOptions((OrderCombo) cartItem);
            else
                prepareItemOptions((OrderItem) cartItem);
        }

        AnalyticsHub.track("checkout-init", AppUtils.mapOf("payable_amt", order.payableAmt, "wallet_credits_applied", order.applyWalletCredit));
        // The order goes with biz_id from remote config and the auth header. The reply is handled
        // by a ReviewOrderCallback holding this fragment.
        restAdapter.create(OrderingInterface.class).preProcessOrder(order, config.getString("biz_id"), 1, accessToken, new ReviewOrderCallback(this));
    }

    public final void prepareItemOptions(OrderItem orderItem) {
        // Items with no option groups keep their earlier selection lists untouched.
        if (!AppUtils.isNullOrEmpty(orderItem.optionGroups)) {
            // The lists are recreated on each call, so repeated pre-processing does not stack
            // duplicates.
            orderItem.optionsSelectedForOrdering = new ArrayList<>();
            orderItem.optionsSelectedForRemoval = new ArrayList<>();
            for (OrderItemOptionGroup group : orderItem.optionGroups) {
                // Options of default groups go to removal and the rest to ordering. Example: a
                // default group with x and y plus a plain group with z gives removal [x, y] and
                // ordering [z].
                if (group.isDefault)
                    orderItem.optionsSelectedForRemoval.addAll(group.options);
                else
                    orderItem.optionsSelectedForOrdering.addAll(group.options);
            }
        }
    }

    public final void prepareComboOptions(OrderCombo combo) {
        if (!AppUtils.isNullOrEmpty(combo.comboGroups)) {
            for (OrderComboGroup group : combo.comboGroups) {
                for (OrderComboItem orderComboItem : group.orderComboItemsList) {
                    orderComboItem.optionsSelectedForOrdering = new ArrayList<>();
                    orderComboItem.optionsSelectedForRemoval = new ArrayList<>();
                    // Same split as prepareItemOptions, done for each combo item. Here
                    // optionGroups is read without a null check, so each combo item must have one.
                    for (OrderItemOptionGroup optionGroup : orderComboItem.optionGroups) {
                        if (optionGroup.isDefault)
                            orderComboItem.optionsSelectedForRemoval.addAll(optionGroup.options);
                        else
                            orderComboItem.optionsSelectedForOrdering.addAll(optionGroup.options);
                    }
                }
            }
        }
    }

    public final void distributeCartItems(Order order) {
        // items and combos are rebuilt from scratch, so calling this twice does not duplicate
        // entries.
        order.items.clear();
        order.combos.clear();
        // Each entry moves to items or combos and is removed through the iterator, which avoids
        // ConcurrentModificationException. Example: [burger, meal combo, fries] ends as items
        // [burger, fries], combos [meal combo] and cartItems []. Non-combos must be OrderItem and
        // combos OrderCombo, or the casts throw.
        for (ListIterator<CartItem> iterator = order.cartItems.listIterator(); iterator.hasNext(); ) {
            CartItem cartItem = iterator.next();
            if (!cartItem.isCombo()) {
                order.items.add((OrderItem) cartItem);
                StringBuilder builder = new StringBuilder("found the Item and added to Item list. final Item list : ");
                builder.append(order.items.size()).toString();
            } else {
                order.combos.add((OrderCombo) cartItem);
                new StringBuilder("found the Combo and added to combo list. final combo list : ").append(order.combos.size()).toString();
            }
            iterator.remove();
        }

    }

    public static void showContent(ReviewOrderFragmentV3 fragment) {
        // Ends the loading state begun in preProcessOrder2; later recommendation events may then
        // show the title directly.
        fragment.loading = false;
        fragment._calculationsLinearLayout.setVisibility(View.VISIBLE);
        if (fragment.config.getBoolean("enable_item_upselling")) {
            // The title depends on whether any recommendations arrived, while the rail itself is
            // shown whenever upselling is on.
            if (fragment.hasRecommendations)
                fragment._recommendedTitle.setVisibility(View.VISIBLE);
            else
                fragment._recommendedTitle.setVisibility(View.GONE);

            fragment._recommendedItemRecyclerView.setVisibility(View.VISIBLE);
        } else {

            fragment._recommendedTitle.setVisibility(View.GONE);
            fragment._recommendedItemRecyclerView.setVisibility(View.GONE);
        }
        fragment._orderItemsRecyclerView.setVisibility(View.VISIBLE);
        fragment._shimmerLinearLayout.setVisibility(View.GONE);
        fragment._shimmerLayout1.stopShimmerAnimation();
        fragment._shimmerLayout2.stopShimmerAnimation();
    }

    @SuppressLint("SetTextI18n")
    public final void showOrderSummary() {
        // "%.2f" uses the default locale's decimal separator.
        __itemTotal.setText(currencySymbol + " " + String.format("%.2f", order.subtotalAmt));
        __serviceTaxHead.setText(config.getString("lbl_item_taxes_string"));
        // Tax at the store rate is worked out here from the subtotal, not taken from the server.
        // Example: subtotal 200 at rate 5 gives 10.00, shown without the currency symbol. A zero
        // or negative result hides the row.
        float taxAmt = order.subtotalAmt * order.taxRate / 100.0f;
        __serviceTaxRate.setText(new StringBuilder("").append(order.taxRate).append("%").toString());
        __serviceTax.setText(String.format("%.2f", taxAmt));
        if (taxAmt <= 0) {
            __serviceTaxRate.setText("0" + "%");
            __serviceTax.setText(currencySymbol + " " + "0");
            __serviceTaxLay.setVisibility(View.GONE);
        } else {
            __serviceTaxLay.setVisibility(View.VISIBLE);
        }
        __deliveryCharge.setText(currencySymbol + " " + String.format("%.2f", order.deliveryCharge));
        // A zero charge hides the row; the text set just before is replaced but never seen.
        if (order.deliveryCharge == 0F) {
            __deliveryCharge.setText(currencySymbol + "0.00");
            __deliveryChargeLay.setVisibility(View.GONE);
        } else {
            __deliveryChargeLay.setVisibility(View.VISIBLE);
        }

        __packageCharge.setText(currencySymbol + " " + String.format("%.2f", order.packagingCharge));
        if (order.packagingCharge == 0F) {

            __packageCharge.setText(currencySymbol + Integer.toString(0));
            __packageChargeLay.setVisibility(View.GONE);
        } else {
            __packageChargeLay.setVisibility(View.VISIBLE);
        }

        // Item-level taxes are shown separately from the store-rate tax above and use
        // decimalFormat, so 12.5 prints as "12.5".
        __tax.setText(currencySymbol + " " + decimalFormat.format(order.totalItemTaxes));
        if (order.totalItemTaxes > 0)
            __taxLay.setVisibility(View.VISIBLE);
        else
            __taxLay.setVisibility(View.GONE);

        // Rounded like the checkout bar, so 349.6 shows as 350.
        __orderTotal.setText(String.format(currencySymbol + " %d", Math.round(order.payableAmt)));

        // The discount shows in parentheses, for example "( symbol 25.5 )". hasDiscount is updated
        // here, and validate relies on it.
        String discountString = String.format("( %s %s )", currencySymbol, decimalFormat.format(order.discountApplied));
        __discount.setText(discountString);

        if (order.discountApplied > 0) {
            __discountLay.setVisibility(View.VISIBLE);
            hasDiscount = true;
        } else {
            __discountLay.setVisibility(View.GONE);
            hasDiscount = false;
        }

        if (config.getBoolean("apply_wallet_credits")) {
            String walletDiscountString = String.format("( %s %s )", currencySymbol, decimalFormat.format(order.walletCreditApplied));
            __cbCreditBlock.setVisibility(View.VISIBLE);
            __cbCreditValue.setText(walletDiscountString);
            // The switch shows walletCreditsApplicable from the order, and taps go to the wallet
            // toggle listener.
            __cbCreditSwitch.setOnClickListener(new ReviewOrderWalletToggleListener(this));
            __cbCreditSwitch.setChecked(order.walletCreditsApplicable);
        } else
            __cbCreditBlock.setVisibility(View.GONE);

        // Both the alert icon and the total label open a retry listener; nothing is attached when
        // the flag is off.
        if (config.getBoolean("order_total_alert")) {
            __orderAlert.setVisibility(View.VISIBLE);
            __orderAlert.setOnClickListener(new ReviewOrderRetryClickListener(this));
            __orderTotalLbl.setOnClickListener(new ReviewOrderRetryAltClickListener(this));
        }

        if (config.getBoolean("order_total_disclaimer")) {
            __disclaimerLay.setVisibility(View.VISIBLE);
            // The disclaimer uses the same config text as showOrderTotalAlert.
            __disclaimer.setText(config.getString("order_total_alert_msg"));

        }
        // Listeners are attached on every call, each replacing the previous one.
        __doUHaveCoupon.setOnClickListener(new ReviewOrderCouponClickListener(this));
        __changeCoupon.setOnClickListener(new CouponClickListener(this));

        // Coupon views change only for a non-blank coupon; with no coupon, their visibility is
        // left as it was.
        if (!AppUtils.isEmptyOrBlank(order.coupon, true)) {
            __doUHaveCoupon.setVisibility(View.GONE);
            __couponResLay.setVisibility(View.VISIBLE);
            __coupon.setText(order.coupon);
            if (couponMessage != null) {
                __couponResult.setText(couponMessage);
            }
        }

    }

    public static void showOrderTotalAlert(ReviewOrderFragmentV3 fragment) {
        // No title and one accept button that only closes the dialog.
        AppUtils.showAlertDialog(fragment.activity, null, fragment.config.getString("order_total_alert_msg"),
                fragment.activity.getString(R.string.accept_alert_action_title), null, null, null);
    }

    @Override
    public void onQuantityChanged(CartItem cartItem, int oldQuantity) {
        cartChanged = true;
        // Example: count 5 with an item going from 2 to 3 gives 5 - 2 + 3 = 6.
        cartCount = (cartCount - oldQuantity) + cartItem.getQuantity();
        new StringBuilder(" Item changed previous count : ").append(oldQuantity).append(" Item changed to : ").append(cartCount).toString();

        // Only unit price times the change in quantity is applied; tax in cartTotal is not
        // adjusted here.
        cartTotal = cartTotal - (cartItem.getPrice() * oldQuantity);
        cartTotal = cartTotal + (cartItem.getPrice() * cartItem.getQuantity());

        // Drops zero-quantity entries and recomputes subtotal and taxes before the emptiness check
        // below.
        refreshOrderItems(false);

        new StringBuilder("Cart size:: ").append(cart.getItemCount()).toString();
        new StringBuilder("Order items size:: ").append(order.items.size()).toString();
        // Both order.items and order.combos are checked. The screen closes only once every plain
        // item and every combo is gone.
        if (order.items.size() == 0 && order.combos.size() == 0) {
            Toast.makeText(activity, getString(R.string.empty_cart_error_alert_message), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            // Any remaining items trigger a fresh server calculation with the shimmer shown again.
            preProcessOrder2();
        }
    }

    public static void showPreProcessError(ReviewOrderFragmentV3 fragment) {
        // Nothing is shown once the host is finishing, since a dialog needs a live window.
        if (!fragment.activity.isFinishing()) {

            // The list and checkout total are hidden behind the dialog, which offers retry and
            // cancel listeners holding this fragment.
            fragment._orderItemsRecyclerView.setVisibility(View.GONE);
            fragment._checkoutBarTotal.setVisibility(View.GONE);
            AppUtils.showAlertDialog(fragment.activity, null, fragment.getString(R.string.preprocess_error),
                    fragment.getString(R.string.alert_title_retry), new ReviewOrderRetryListener(fragment),
                    fragment.getString(R.string.cancel_alert_action_title), new ReviewOrderDismissListener(fragment), false);

        }
    }

    public final void refreshOrderItems(boolean isRefreshAll) {
        // A full refresh rebuilds the three lists from the category map; otherwise the lists are
        // only pruned in place.
        if (isRefreshAll) {
            order.cartItems = CartUtils.flattenItems(cartItemsByCategory);
            distributeCartItems(order);
        } else {
            // Each list is walked with an explicit iterator so entries can be removed while
            // iterating.
            if (this.order != null) {
                // Drop entries whose quantity went down to zero.
                for (Iterator iterator = this.order.cartItems.iterator(); iterator.hasNext(); ) {
                    CartItem cartItem = (CartItem) iterator.next();
                    if (cartItem.getQuantity() == 0) {
                        iterator.remove();
                    }
                }
                for (Iterator iterator = this.order.items.iterator(); iterator.hasNext(); ) {
                    OrderItem cartItem = (OrderItem) iterator.next();
                    if (cartItem.getQuantity() == 0) {
                        iterator.remove();
                    }
                }
                for (Iterator iterator = this.order.combos.iterator(); iterator.hasNext(); ) {
                    OrderCombo cartItem = (OrderCombo) iterator.next();
                    if (cartItem.getQuantity() == 0) {
                        iterator.remove();
                    }
                }
            }
        }
        // Subtotal and item taxes always come from the category map, whichever branch ran.
        order.subtotalAmt = CartUtils.totalPrice(cartItemsByCategory, false);
        order.totalItemTaxes = CartUtils.totalTax(cartItemsByCategory, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        new StringBuilder("On activity result ").append(resultCode).toString();
        switch (requestCode) {

            // Coupon validation result
            case 111:
                new StringBuilder("Validate coupon success. notifying data set ").append(resultCode).toString();
                // On success the coupon message is kept and the checkout bar and summary are
                // redrawn; other result codes change nothing.
                if (resultCode == Activity.RESULT_OK) {
                    couponMessage = data.getStringExtra("order_coupon_msg");
                    if (AppUtils.isEmptyOrBlank(couponMessage, true))
                        couponMessage = "";
                    updateCheckoutBarTotal();
                    showOrderSummary();
                }
                break;
            // Item options selection result
            case 9876:
                // Handles the option screen that onAdd opens with this same request code.
                if (resultCode == Activity.RESULT_OK) {
                    OrderItem data1 = (OrderItem) data.getSerializableExtra("item");
                    new StringBuilder("Post option selection, received item:: ").append(data1).toString();
                    try {
                        // loadCart reloads the order and starts pre-processing again with the new
                        // item. Exceptions are printed and swallowed, and the add is still
                        // tracked.
                        cartService.addItem(data1.getCategory(), data1);
                        String message = "adding items to cart " + data1.getCategory().name + "quantity " + data1.getQuantity();
                        loadCart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AnalyticsHub.track("ADD_TO_CART", AppUtils.mapOf("order_item", data1, "category_name", data1.getCategory().name));

                }
                break;
        }
    }

    @Override
    public void onAdd(CartItem item, OrderCategory category) {

        // An add is refused until a store id exists in the session preferences. Instead, a dialog
        // offers a listener that opens the map, or "later", which does nothing.
        hasStore = sessionPrefs.contains("store_id");

        if (!hasStore) {
            String message = activity.getString(R.string.item_detail_screen_no_store_selected);
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                    .setMessage(message)
                    .setTitle(getString(R.string.no_store_selected_error_alert_title))
                    .setPositiveButton(activity.getString(R.string.accept_alert_action_title), new OpenMapClickListener(this))
                    .setNegativeButton(activity.getString(R.string.later_alert_action_title), null).create();
            dialog.show();
            return;
        }
        // Only plain items are handled; combo adds change nothing here.
        if (!item.isCombo()) {
            // A negative quantity resets to 0, and otherwise the quantity goes up by one; for
            // example 2 becomes 3.
            int quantity = item.getQuantity() < 0 ? 0 : item.getQuantity() + 1;
            // With stock limits on and a known stock (not -1), going over stock shows a toast and
            // leaves the quantity as it was. Example: stock 3 with quantity 3 would become 4, so
            // the add is refused.
            if (config.getBoolean("item_qty_restrict_to_curent_stock") && item.getCurrentStock() != -1) {
                if (quantity > item.getCurrentStock()) {
                    Toast.makeText(BaseApplication.appContext, getString(R.string.item_details_screen_stock_limited_to) + item.getCurrentStock(), Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The new quantity is set before the options screen, so the clone sent there carries
            // it.
            item.setQuantity(quantity);
            OrderItem orderItem = (OrderItem) item;
            // Items with option groups go through ItemOptionsActivity with request 9876; the
            // others are added to the cart and reloaded at once.
            if (orderItem.optionGroups != null && orderItem.optionGroups.size() > 0) {
                Intent intent = new Intent(activity, ItemOptionsActivity.class);
                intent.putExtra("option_group", orderItem.optionGroups);
                intent.putExtra("item", OrderItem.selectiveClone(orderItem));
                activity.startActivityForResult(intent, 9876);
            } else {
                try {
                    cartService.addItem(item.getCategory(), item);
                    String message = "adding items to cart " + item.getCategory().name + "quantity " + item.getQuantity();
                    loadCart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AnalyticsHub.track("ADD_TO_CART", AppUtils.mapOf("order_item", item, "category_name", item.getCategory().name));

            }
        }
    }

    @Override
    public void onRemove(CartItem item, OrderCategory category) {
        // Removal is not done here; the item details screen opens with the item and its category.
        Intent intent = new Intent(activity, ItemDetailsActivity.class);
        intent.putExtra("order_item", new Gson().toJson(item));
        intent.putExtra("order_item", item);
        intent.putExtra("item_category", category);
        startActivity(intent);
    }

    public final void validateCouponCode(final String couponCode, final Order order) {
        // The payload is built from the order passed in, which may differ from the field. The
        // coupon code is kept in the callback for use with the reply.
        ValidateCouponPayload payload = new ValidateCouponPayload(order);
        ApiClient.getRestAdapter().create(OrderingInterface.class).validateCoupon(couponCode, payload, accessToken, new CouponValidateCallback(this, couponCode));
    }

    @SuppressLint("SetTextI18n")
    public static void showAlertDialog(ReviewOrderFragmentV3 reviewOrderUpApiFragmentV3, String title, String message, DialogInterface.OnClickListener onClickListener) {
        AppCompatActivity activity = reviewOrderUpApiFragmentV3.activity;
        // Skipped while the host is finishing.
        if (!activity.isFinishing()) {
            SpannableString s = new SpannableString(message);
            Linkify.addLinks(s, Linkify.ALL);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(Html.fromHtml(s.toString()))
                    .setPositiveButton(activity.getString(R.string.accept_alert_action_title), onClickListener)
                    .setCancelable(false)
                    .create();

            dialog.show();
            // The message view exists only after show(). Setting LinkMovementMethod on it makes
            // links in the text respond to taps.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    public static void updateTitleCount(ReviewOrderFragmentV3 fragment, int count) {

        // getResources needs an attached fragment, so a detached one or one with no activity
        // returns early.
        if (!fragment.isAdded() || fragment.activity == null) // If fragment is not added
            return;
        if (fragment.activity.getSupportActionBar() != null) {
            // The count is formatted through the items plural resource and placed between brackets
            // after "Review order".
            String s = new StringBuilder("Review order ( ").append(fragment.getResources().getQuantityString(R.plurals.items, count, count)).append(" )").toString();
            fragment.activity.getSupportActionBar().setTitle(s);
        }
    }
}

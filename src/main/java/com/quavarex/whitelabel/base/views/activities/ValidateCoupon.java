/*
 * Lets the user pick or type a coupon and checks it with the ordering API before it is applied.
 * onCreate registers on the event bus before asking OffersApiService for offers, and the answer
 * arrives as an OffersFetchEvent in onOffersFetched. A tapped offer reaches onApplyCoupon through
 * the adapter's listener, and the apply button goes to ManualCouponClickListener. Both paths can
 * end in validateCouponCode, which shows the progress dialog, posts the order with authToken and
 * builds the accept or error dialog from the answer. The static accessors take the activity as an
 * argument, so listener classes elsewhere can read and change its state.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.events.OffersFetchEvent;
import com.quavarex.whitelabel.base.models.network.Coupon;
import com.quavarex.whitelabel.base.models.network.OrderValidateCouponResponse;
import com.quavarex.whitelabel.base.models.network.ValidateCouponPayload;
import com.quavarex.whitelabel.base.services.network.OffersApiService;
import com.quavarex.whitelabel.base.views.adapters.OffersAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.squareup.otto.Subscribe;

import app.ui.listeners.CouponApplyClickListener;
import app.ui.listeners.CouponLoginClickListener;
import app.ui.listeners.CouponRefreshListener;
import app.ui.listeners.DismissCouponDialogListener;
import app.ui.listeners.ManualCouponClickListener;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Coupon screen: lists the offers and checks a chosen or typed code against the order in
 * "order_data"; an accepted coupon goes back with the order_coupon_* extras.
 */
public class ValidateCoupon extends AppCompatActivity implements OffersAdapter.CouponListener {
    public static final String TAG = AppUtils.createLogTag(ValidateCoupon.class);

    public EditText _manualOfferEditText;
    public SwipeRefreshLayout _swipeRefreshLayout;
    public TextView _noOffersText;
    public OffersAdapter adapter;
    /**
     * Remote config supplies the theme number, the currency symbol and the fallback invalid-coupon
     * text.
     */
    public FirebaseRemoteConfig config;
    public SharedPreferences offersPrefs;
    public ProgressDialog progressDialog;
    public Order order;
    /**
     * Set from the tapped offer in onApplyCoupon before validation; stays null until a code is
     * chosen that way or through setCouponCode.
     */
    public String couponCode;
    /**
     * Written only when the server accepts a coupon, so it stays 0 until then.
     */
    public float discountValue;
    /**
     * Built once in onCreate and reused for the offers request, pull-to-refresh and coupon
     * validation, so a login later in the screen's life does not change it here.
     */
    public String authToken;

    public static int getAppTheme(ValidateCoupon a) {
        // The remote value is a long, and the cast keeps only its low 32 bits.
        return (int) a.config.getLong("app_theme");
    }

    public static String getCouponCode(ValidateCoupon a) {
        return a.couponCode;
    }

    public static void setCouponCode(ValidateCoupon a, String code) {
        a.couponCode = code;
    }

    public static float getDiscountValue(ValidateCoupon a) {
        return a.discountValue;
    }

    public static SharedPreferences getOffersPrefs(ValidateCoupon a) {
        return a.offersPrefs;
    }

    public static Order getOrder(ValidateCoupon a) {
        return a.order;
    }

    /**
     * The spinner stays on until onOffersFetched clears it.
     */
    public static void showLoading(ValidateCoupon a) {
        a._swipeRefreshLayout.setRefreshing(true);
    }

    public static void validateCouponCode(final ValidateCoupon a, final String code) {
        // A blank code returns before the progress dialog or any request, so nothing on screen
        // changes.
        if (AppUtils.isEmptyOrBlank(code, true)) {
            return;
        }
        // The dialog is not cancellable, so it blocks input until one of the callbacks dismisses
        // it.
        a.progressDialog.show();
        ApiClient.getRestAdapter().create(OrderingInterface.class).validateCoupon(code, new ValidateCouponPayload(a.order),
                a.authToken, new Callback<OrderValidateCouponResponse>() {
                    @Override
                    public void success(OrderValidateCouponResponse res, Response response) {
                        // If the activity is already closing, nothing is dismissed or shown, which
                        // avoids opening dialogs on a screen that is going away.
                        if (a.isFinishing()) return;
                        a.progressDialog.dismiss();
                        // Only a present discount with its success flag set counts as accepted; a
                        // null discount takes the error branch.
                        if (res.discount != null && res.discount.success) {
                            a.discountValue = res.discount.value;
                            // The server's own message wins; otherwise the string resource is
                            // filled with the code, the remote currency symbol and the discount
                            // value, in that order.
                            String msg = AppUtils.isEmptyOrBlank(res.discount.msg, true)
                                    ? String.format(a.getString(R.string.cart_screen_coupon_code_applied_order_discount), code,
                                    a.config.getString("lbl_currency_symbol"), res.discount.value)
                                    : res.discount.msg;
                            // Not cancellable, so leaving goes through the accept button, whose
                            // listener receives the server's order total, payable amount, item
                            // taxes, subtotal and message.
                            new android.support.v7.app.AlertDialog.Builder(a)
                                    .setTitle(R.string.cart_screen_coupon_applied_header_title)
                                    .setMessage(msg)
                                    .setCancelable(false)
                                    .setPositiveButton(R.string.accept_alert_action_title, new CouponApplyClickListener(a,
                                            res.orderTotal, res.payableAmt, res.itemTaxes, res.orderSubtotal, msg))
                                    .create().show();
                        } else {
                            // The server's reason is used when present and not blank; otherwise
                            // the remote "err_coupon_invalid" text is used. It is then joined
                            // under a line naming the rejected code.
                            String err = res.discount != null && !AppUtils.isEmptyOrBlank(res.discount.msg, true)
                                    ? res.discount.msg : a.config.getString("err_coupon_invalid");
                            AppUtils.showAlertDialog(a, a.getString(R.string.invalid_coupon_error_alert_title),
                                    String.format(a.getString(R.string.invalid_coupon_error_alert_message), code) + "\n"
                                            + String.format(a.getString(R.string.invalid_coupon_server_error_message_alert_message), err),
                                    a.getString(R.string.accept_alert_action_title), new DismissCouponDialogListener(a), null, null);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (a.isFinishing()) return;
                        a.progressDialog.dismiss();
                        // A network or HTTP failure gets a generic message with no title, whatever
                        // code was sent.
                        AppUtils.showAlertDialog(a, null, a.getString(R.string.payment_screen_unable_to_process_coupon_code),
                                a.getString(R.string.accept_alert_action_title), new DismissCouponDialogListener(a), null, null);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_coupon);
        // Must be set before getAppTheme on the next line reads it.
        config = FirebaseRemoteConfig.getInstance();
        // Theme 3 screens share the cart's order, which the apply listener updates in place.
        order = getAppTheme(this) == 3 ? Cart.getInstance().getOrder() : (Order) getIntent().getSerializableExtra("order_data");
        // The same file is emptied by onRemoveCoupon.
        offersPrefs = getSharedPreferences("shared_pref.no_offers", Context.MODE_PRIVATE);
        authToken = AppUtils.getAuthHeader(BaseApplication.appContext, AppUtils.isUserLoggedIn(BaseApplication.appContext));
        // Created here, before any path can reach validateCouponCode, which shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.progress_loader_msg_please_wait));

        _manualOfferEditText = findViewById(R.id.offer_edit_text);
        _noOffersText = findViewById(R.id.coupon_code_head);
        _swipeRefreshLayout = findViewById(R.id.offers_swipe_to_refresh);
        findViewById(R.id.lbl_offer_apply).setOnClickListener(new ManualCouponClickListener(this));
        RecyclerView recyclerView = findViewById(R.id.offers_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new OffersAdapter(this);
        // Routes the adapter's apply and remove actions to onApplyCoupon and onRemoveCoupon below.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        _swipeRefreshLayout.setOnRefreshListener(new CouponRefreshListener(this, authToken));

        // Registering before the request means the OffersFetchEvent it leads to has a subscriber
        // to reach.
        EventBusHolder.bus.register(this);
        showLoading(this);
        OffersApiService.requestOffers(authToken);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the bus stops delivering events to a destroyed
        // screen.
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onOffersFetched(OffersFetchEvent event) {
        // The spinner is cleared on every answer, with or without coupons.
        _swipeRefreshLayout.setRefreshing(false);
        // With a null or empty list the adapter keeps whatever coupons it had, and only the
        // message line changes, to a connection error when networkError is set.
        if (event.coupons != null && event.coupons.size() != 0) {
            adapter.coupons = event.coupons;
            adapter.notifyDataSetChanged();
            _noOffersText.setVisibility(View.GONE);
        } else {
            _noOffersText.setText(event.networkError ? R.string.connection_error_unable_to_connect
                    : R.string.validate_coupon_screen_no_coupons_available);
            _noOffersText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onApplyCoupon(Coupon coupon) {
        // Only logged-in users validate; others get a prompt whose accept goes to
        // CouponLoginClickListener and whose cancel just closes it.
        if (AppUtils.isUserLoggedIn(BaseApplication.appContext)) {
            setCouponCode(this, coupon.getRedemptionCode());
            validateCouponCode(this, couponCode);
        } else {
            AppUtils.showAlertDialog(this, getString(R.string.user_login_prompt_alert_title),
                    getString(R.string.user_login_prompt_alert_message), getString(R.string.accept_alert_action_title),
                    new CouponLoginClickListener(this), getString(R.string.cancel_alert_action_title),
                    new DismissCouponDialogListener(this));
        }
    }

    @Override
    public void onRemoveCoupon(Coupon coupon) {
        // Every entry in the offers preference file is removed, whichever coupon was passed, and
        // commit writes it before the list is redrawn.
        offersPrefs.edit().clear().commit();
        adapter.notifyDataSetChanged();
    }
}

/*
 * Runs the single-screen checkout: the user picks delivery or pickup, address, date and time or
 * time slot, phone, coupon, wallet credit and payment option, then the order is priced, saved and
 * paid. onCreate fills the Order held by the Cart from the cart contents and sends it to the
 * pre-process call, and updateOrderSummary later shows the returned totals. The pay action runs
 * through submitOrder, then proceedToPayment. Cash and wallet orders go straight to saveOrder,
 * while online options first open a transaction in startPayment and then save the order as
 * awaiting payment. Payment results arrive as bus events, and onOrderPlaced clears the cart.
 * Listener classes reach the activity's fields through the static helpers, so the order, the
 * coupon state and the flags couponApplied, orderSaved, userConfirmed and paymentInProgress are
 * shared between them.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lansaro.android.sdk.Simpl;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.TimeSlot;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.AddressSelectEvent;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;
import com.quavarex.whitelabel.base.models.network.PaymentInitResponse;
import com.quavarex.whitelabel.base.models.network.ValidateCouponPayload;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.api.PaymentInterface;
import com.quavarex.whitelabel.commons.utils.CartItem;
import com.razorpay.Checkout;
import com.squareup.otto.Subscribe;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.analytics.AnalyticsHub;
import app.ui.listeners.AddressRowScrollListener;
import app.ui.listeners.AddressesCallback;
import app.ui.listeners.CouponCallback;
import app.ui.listeners.CouponSpinnerSelectListener;
import app.ui.listeners.DatePickerClickListener;
import app.ui.listeners.FocusDialogDismissListener;
import app.ui.listeners.OrderPaymentClickListener;
import app.ui.listeners.OrderPaymentClickListener2;
import app.ui.listeners.OrderPaymentDismissListener;
import app.ui.listeners.OrderPaymentExitListener;
import app.ui.listeners.OrderPaymentRetryListener;
import app.ui.listeners.OrderSaveCallback;
import app.ui.listeners.PaymentActionClickListener;
import app.ui.listeners.PaymentApplyClickListener;
import app.ui.listeners.PaymentCallback;
import app.ui.listeners.PaymentClickListener;
import app.ui.listeners.PaymentConfirmClickListener;
import app.ui.listeners.PaymentConfirmListener;
import app.ui.listeners.PaymentDialogListener;
import app.ui.listeners.PaymentExitClickListener;
import app.ui.listeners.PaymentOptionClickListener;
import app.ui.listeners.PaymentSubmitClickListener;
import app.ui.listeners.PaymentToggleClickListener;
import app.ui.listeners.PaymentUpdateClickListener;
import app.ui.listeners.PreProcessOrderCallback;
import app.ui.listeners.ReloadClickListener;
import app.ui.listeners.SimplAuthListener;
import app.ui.listeners.TimePickerClickListener;
import app.ui.listeners.TimeSlotSelectedListener;
import app.ui.listeners.WalletCreditSwitchListener;
import app.ui.listeners2.RazorpayPaymentFragment;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.Cart;
import app.util.CartUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Payment screen of the older checkout: delivery type, address, date and time or slot, phone,
 * coupon, wallet credit and payment option in one screen, then save and pay. It does what
 * ChooseDeliveryFragmentV3 and ChoosePaymentFragmentV3 do for theme 3.
 */
public class OrderPaymentActivity extends AppCompatActivity implements DatePickerDialog.OnDateSetListener,
        TimePickerDialog.OnTimeSetListener, View.OnClickListener {
    public static final String TAG = AppUtils.createLogTag(OrderPaymentActivity.class);

    /**
     * Views are bound once in onCreate. The static helpers below reach them through the activity
     * they are passed, so they cannot be used before onCreate has bound them.
     */
    public NestedScrollView _sv;
    public LinearLayout _shimmerLinearLayout, _noInternetConnected, _deliveryOptsRow, _addressRow, _discountRow,
            _couponAppliedLinearLayout, _billDetails;
    public TextView _savedAddress, _savedAddressTag, _noDeliverableAddressTextView, _addNewAddressTextView,
            _changeAddressTextView, _deliveryDate, _deliveryTime, _couponBttn, _lblCouponApplied, _paymentOpts,
            _currBalance, _billToggle, _itemTotal, _fldItemTaxes, _deliveryChargeFld, _discountFld, _orderTotal, _payBttn;
    public Spinner _deliveryOpts, _timeSlotSpinner;
    public EditText _phoneTxt;
    public Switch _walletCreditSwitch;
    public ImageView _totalAlert;

    /**
     * Taken from the Cart instance in onCreate and filled in place by each step of the screen,
     * then sent as the body of the pre-process, save and coupon calls.
     */
    public Order order;
    public Cart cart;
    public Store store;
    public BizInfo bizInfo;
    public FirebaseRemoteConfig config;
    /**
     * prefs holds the user's values read here: balance, email, name, userbiz.phone and
     * simpl_approved. couponPrefs holds the offer code picked on the offers screen and is wiped
     * after an order or when a coupon is cleared.
     */
    public SharedPreferences prefs, couponPrefs;
    public ProgressDialog progressDialog;
    public PaymentInterface paymentApi;
    public RazorpayPaymentFragment razorpayCheckout;
    public UserAddress selectedAddress;
    /**
     * Filled once in onCreate and also the backing list of PaymentOptionAdapter, so removing an
     * entry here removes that row from the option dialog.
     */
    public ArrayList<String> paymentOptions = new ArrayList<>();
    /**
     * Replaced on each loadTimeSlots call, and kept in the same order as the spinner labels, so
     * spinner position n is slot n.
     */
    public ArrayList<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Two fixed decimals for every amount shown, e.g. 12.5 becomes "12.50".
     */
    public DecimalFormat currencyFormat = new DecimalFormat("0.00");
    /**
     * "d MMM" shows a day such as "5 Mar". On devices set to 24-hour time, onCreate replaces
     * timeFormat with "kk:mm", whose hours run from 1 to 24.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM"), timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * paymentGateway starts as the business setting and is replaced by the gateway type from the
     * payment init response. paymentUrl comes only from that response. couponCode counts only
     * while couponApplied is true.
     */
    public String authToken, currencySymbol, couponCode = "", provisionalOrderId, paymentGateway, paymentUrl;
    /**
     * orderSaved decides whether clearing paymentInProgress rewires the pay button. userConfirmed
     * skips the address and total confirmation dialogs. paymentInProgress blocks a second
     * proceedToPayment.
     */
    public boolean couponApplied, orderSaved, userConfirmed, paymentInProgress;
    public float payableAmount;
    /**
     * Zero until startPayment runs. It then holds the rounded total times 100 and is passed to the
     * webview, Simpl and Razorpay.
     */
    public int amountInPaise;
    /**
     * Lead time added to the current clock to give the earliest date allowed. It is set in
     * onCreate before getMinimumDate is first called.
     */
    public long minOffsetMillis;
    /**
     * Date and time picked for the order. Only submitOrder copies it into order.deliveryTime.
     */
    public Date selectedDate;

    /**
     * Sets up the whole screen and ends with refreshOrder. If no store file is found, or the cart
     * is empty after empty entries are dropped, it shows an exit dialog and returns early, so no
     * listeners are set and no pre-process call is made.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment);
        _sv = (NestedScrollView) findViewById(R.id.payment_sv);
        _shimmerLinearLayout = (LinearLayout) findViewById(R.id.payment_shimmer_lay);
        _noInternetConnected = (LinearLayout) findViewById(R.id.payment_no_internet);
        _deliveryOptsRow = (LinearLayout) findViewById(R.id.delivery_opts_row);
        _addressRow = (LinearLayout) findViewById(R.id.address_row);
        _discountRow = (LinearLayout) findViewById(R.id.discount_row);
        _couponAppliedLinearLayout = (LinearLayout) findViewById(R.id.coupon_applied_lay);
        _billDetails = (LinearLayout) findViewById(R.id.bill_details);
        _savedAddress = (TextView) findViewById(R.id.saved_address);
        _savedAddressTag = (TextView) findViewById(R.id.saved_address_tag);
        _noDeliverableAddressTextView = (TextView) findViewById(R.id.no_deliverable_address);
        _addNewAddressTextView = (TextView) findViewById(R.id.add_new_address);
        _changeAddressTextView = (TextView) findViewById(R.id.change_address);
        _deliveryDate = (TextView) findViewById(R.id.delivery_date);
        _deliveryTime = (TextView) findViewById(R.id.delivery_time);
        _couponBttn = (TextView) findViewById(R.id.coupon_bttn);
        _lblCouponApplied = (TextView) findViewById(R.id.lbl_coupon_applied);
        _paymentOpts = (TextView) findViewById(R.id.payment_opts);
        _currBalance = (TextView) findViewById(R.id.curr_balance);
        _billToggle = (TextView) findViewById(R.id.bill_toggle);
        _itemTotal = (TextView) findViewById(R.id.item_total);
        _fldItemTaxes = (TextView) findViewById(R.id.fld_item_taxes);
        _deliveryChargeFld = (TextView) findViewById(R.id.fld_delivery_charge);
        _discountFld = (TextView) findViewById(R.id.discount_fld);
        _orderTotal = (TextView) findViewById(R.id.order_total);
        _payBttn = (TextView) findViewById(R.id.pay_bttn);
        _deliveryOpts = (Spinner) findViewById(R.id.delivery_opts);
        _timeSlotSpinner = (Spinner) findViewById(R.id.time_slots);
        _phoneTxt = (EditText) findViewById(R.id.order_phone);
        _walletCreditSwitch = (Switch) findViewById(R.id.wallet_credit_switch);
        _totalAlert = (ImageView) findViewById(R.id.total_alert);
        // Registered before the early returns; onDestroy unregisters, and onAddressSelected and
        // onPaymentDone receive the events.
        EventBusHolder.bus.register(this);

        config = FirebaseRemoteConfig.getInstance();
        currencySymbol = config.getString("lbl_currency_symbol");
        prefs = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        couponPrefs = getSharedPreferences("shared_pref.no_offers", Context.MODE_PRIVATE);
        // Auth header passed to every API call this screen makes.
        authToken = AppUtils.getAuthHeader(BaseApplication.appContext, true);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a save or payment call is running.
        progressDialog.setCancelable(false);
        paymentApi = ApiClient.getRestAdapter().create(PaymentInterface.class);
        cart = Cart.getInstance();
        order = cart.getOrder();
        store = AppUtils.readObjectFromFile(this, "store.ser", Store.class);
        bizInfo = AppUtils.readObjectFromFile(this, "biz_info.ser", BizInfo.class);
        // A missing business file is logged and replaced by an empty BizInfo, so later reads of
        // its fields use defaults instead of failing on null.
        if (bizInfo == null) {
            Crashlytics.logException(new IllegalStateException("Biz data was null. It really shouldn't be!"));
            bizInfo = new BizInfo();
        }
        if (store == null) {
            showAlertDialog(this, getString(R.string.alert_no_store_title), getString(R.string.alert_no_store_message), null,
                    new OrderPaymentExitListener(this), null, null);
            return;
        }
        // Empty entries are removed before the emptiness check, so a cart holding only empty
        // entries counts as empty.
        CartUtils.removeEmptyEntries(cart.getItems());
        if (cart.getItems().isEmpty()) {
            Toast.makeText(this, R.string.payment_screen_unable_to_process_cart, Toast.LENGTH_LONG).show();
            showAlertDialog(this, getString(R.string.checkout_screen_no_cart_title), getString(R.string.checkout_screen_no_cart_body), null,
                    new OrderPaymentExitListener(this), null, null);
            return;
        }
        // Reads store.id and the store's charges, so it must run after the null store check above.
        fillOrderFromCart();

        // Delivery type: pickup mode follows the application-wide flag, as on the V3 screens.
        List<String> deliveryTypes = new ArrayList<>(Collections.singletonList("Delivery"));
        // With the flag set the list is Delivery, Pickup and Pickup is chosen below. Without the
        // flag and with pickup disabled the list is only Delivery.
        if (bizInfo.pickupEnabled || BaseApplication.initialised.get()) {
            deliveryTypes.add("Pickup");
        }
        order.deliveryType = BaseApplication.initialised.get() ? "Pickup" : "Delivery";
        _deliveryOpts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, deliveryTypes));
        // indexOf always finds the chosen type, because "Pickup" is added whenever the flag that
        // selects it is set.
        _deliveryOpts.setSelection(deliveryTypes.indexOf(order.deliveryType), false);
        _deliveryOpts.setOnItemSelectedListener(new CouponSpinnerSelectListener(this));

        // Date and time, or date and time slot
        if (DateFormat.is24HourFormat(this)) {
            timeFormat = new SimpleDateFormat("kk:mm");
        }
        if (BaseApplication.initialised.get()) {
            // In delivery mode a zero business offset falls back to the remote seconds value times
            // 1000, e.g. 2700 s gives 2,700,000 ms, or 45 minutes.
            minOffsetMillis = bizInfo.pickupMinOffsetTime;
        } else {
            minOffsetMillis = bizInfo.deliveryMinOffsetTime == 0 ? config.getLong("order_delivery_offset_secs") * 1000 : bizInfo.deliveryMinOffsetTime;
        }
        // Must follow the offset assignment above, since getMinimumDate adds minOffsetMillis to
        // the current time.
        selectedDate = getMinimumDate(this);
        _deliveryDate.setText(dateFormat.format(selectedDate));
        _deliveryDate.setOnClickListener(new DatePickerClickListener(this, config.getBoolean("enforce_min_offset_time")));
        // In slot mode the free time field is hidden and the spinner starts with today's slots;
        // otherwise the time text opens a time picker.
        if (config.getBoolean("enable_time_slots")) {
            _deliveryTime.setVisibility(View.GONE);
            _timeSlotSpinner.setVisibility(View.VISIBLE);
            _timeSlotSpinner.setOnItemSelectedListener(new TimeSlotSelectedListener(this));
            loadTimeSlots(new Date());
        } else {
            _deliveryTime.setText(timeFormat.format(selectedDate));
            _deliveryTime.setOnClickListener(new TimePickerClickListener(this));
        }

        // Address
        _changeAddressTextView.setOnClickListener(this);
        _addNewAddressTextView.setOnClickListener(this);
        // Logged-in users get the store's deliverable addresses through AddressesCallback. Guests
        // can only add a new address.
        if (AppUtils.isUserLoggedIn(this)) {
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .getDeliverableAddress(authToken, "" + store.id, new AddressesCallback(this));
        } else {
            _changeAddressTextView.setVisibility(View.GONE);
            _addNewAddressTextView.setVisibility(View.VISIBLE);
        }
        // Picks the same preferences file that submitOrder writes order_prev_phone to. When no
        // previous phone is stored, the profile phone is used.
        SharedPreferences phonePrefs = config.getBoolean("skip_login") ? getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE) : prefs;
        _phoneTxt.setText(phonePrefs.getString("order_prev_phone", ""));
        if (_phoneTxt.getText().length() == 0) {
            _phoneTxt.setText(prefs.getString("userbiz.phone", ""));
        }

        // Payment options, as on ChoosePaymentFragmentV3
        paymentGateway = bizInfo.paymentGatewayProvider;
        Collections.addAll(paymentOptions, bizInfo.getPaymentOptions(config.getBoolean("allow_cash_for_order_checkout"), config.getString("dflt_pymnt_opt")));
        // Removes entries through the iterator so the list can shrink while it is walked. Simpl is
        // dropped unless approved, and prepaid is dropped when wallet credits are applied to the
        // order instead.
        for (Iterator<String> it = paymentOptions.iterator(); it.hasNext(); ) {
            String option = it.next();
            if ((option.equalsIgnoreCase("simpl") && !prefs.getBoolean("simpl_approved", false))
                    || (config.getBoolean("apply_wallet_credits") && option.equals("prepaid"))) {
                it.remove();
            }
        }
        // "select" is a placeholder that proceedToPayment rejects, so the user must pick an option
        // when none remain or when picking is forced.
        if (paymentOptions.isEmpty() || config.getBoolean("force_payment_opt_sel")) {
            order.paymentOption = "select";
            _paymentOpts.setText(R.string.payment_screen_select_payment_option);
        } else {
            order.paymentOption = paymentOptions.get(0);
            _paymentOpts.setText(BizInfo.PaymentOptionText.getOption(order.paymentOption).getText());
        }
        _currBalance.setText(getString(R.string.drawer_menu_wallet) + ": " + currencySymbol + " " + prefs.getString("balance", "0.0"));
        _currBalance.setVisibility("prepaid".equals(order.paymentOption) ? View.VISIBLE : View.GONE);
        _paymentOpts.setOnClickListener(new PaymentActionClickListener(this));
        // The Razorpay fragment shows its own state on this screen's progress dialog, and preload
        // prepares the checkout ahead of use.
        razorpayCheckout = new RazorpayPaymentFragment();
        razorpayCheckout.progressDialog = progressDialog;
        razorpayCheckout.reference = "ordering";
        Checkout.preload(BaseApplication.appContext);

        _couponBttn.setOnClickListener(new OrderPaymentClickListener2(this));
        _billToggle.setOnClickListener(new PaymentApplyClickListener(this));
        _walletCreditSwitch.setOnClickListener(new WalletCreditSwitchListener(this));
        // When the total alert is enabled, both the icon and the total text show the configured
        // alert message.
        if (config.getBoolean("order_total_alert")) {
            _totalAlert.setVisibility(View.VISIBLE);
            _totalAlert.setOnClickListener(new PaymentSubmitClickListener(this));
            _orderTotal.setOnClickListener(new PaymentConfirmClickListener(this));
        }
        findViewById(R.id.payment_retry_bttn).setOnClickListener(new PaymentUpdateClickListener(this));
        _payBttn.setOnClickListener(new OrderPaymentClickListener(this));
        // Set before the first refresh, so the first pre-process call already prices in wallet
        // credit.
        if (config.getBoolean("apply_wallet_credits")) {
            order.applyWalletCredit = true;
        }
        // Shows the shimmer and sends the order for pricing.
        refreshOrder(this);
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Payment"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    /**
     * Copies the store charges and the cart into the order; items and combos are sent with their
     * options split into those to order and the defaults to remove.
     */
    public final void fillOrderFromCart() {
        order.store = store;
        order.storeId = store.id;
        order.taxRate = store.taxRate;
        order.deliveryCharge = store.deliveryCharge;
        order.packagingCharge = store.packagingCharge;
        // Cleared before refilling, so repeated calls do not add entries twice.
        order.items.clear();
        order.combos.clear();
        // Each flattened entry is either a combo or a plain item and is cast to match.
        for (CartItem cartItem : CartUtils.flattenItems(cart.getItems())) {
            if (cartItem.isCombo()) {
                OrderCombo combo = (OrderCombo) cartItem;
                // Combos without groups are added with their option lists unchanged.
                if (combo.comboGroups != null) {
                    for (OrderComboGroup group : combo.comboGroups) {
                        for (OrderComboItem item : group.orderComboItemsList) {
                            item.optionsSelectedForOrdering = new ArrayList<>();
                            item.optionsSelectedForRemoval = new ArrayList<>();
                            // Default groups feed the removal list and the others the ordering
                            // list. For example, a default group with options A and B plus a
                            // non-default group with C gives removal [A, B] and ordering [C].
                            for (OrderItemOptionGroup optionGroup : item.optionGroups) {
                                (optionGroup.isDefault ? item.optionsSelectedForRemoval : item.optionsSelectedForOrdering).addAll(optionGroup.options);
                            }
                        }
                    }
                }
                order.combos.add(combo);
            } else {
                OrderItem item = (OrderItem) cartItem;
                // Items without option groups keep whatever option lists they already had.
                if (!AppUtils.isNullOrEmpty(item.optionGroups)) {
                    item.optionsSelectedForOrdering = new ArrayList<>();
                    item.optionsSelectedForRemoval = new ArrayList<>();
                    for (OrderItemOptionGroup optionGroup : item.optionGroups) {
                        (optionGroup.isDefault ? item.optionsSelectedForRemoval : item.optionsSelectedForOrdering).addAll(optionGroup.options);
                    }
                }
                order.items.add(item);
            }
        }
        // Left empty; the order carries its content in items and combos.
        order.cartItems.clear();
        order.subtotalAmt = CartUtils.totalPrice(cart.getItems(), false);
        order.totalItemTaxes = CartUtils.totalTax(cart.getItems(), false);
    }

    /**
     * Shows the totals the pre-process call returned, then checks the coupon again (the applied
     * one, or the one picked on the offers screen).
     */
    public void updateOrderSummary(Order current, Order processed) {
        // Reverses refreshOrder by swapping the shimmer back for the scroll view.
        hideProgress(this);
        // Compared without case because the type is "Pickup" at first and lowercased only in
        // submitOrder.
        _addressRow.setVisibility("pickup".equalsIgnoreCase(current.deliveryType) ? View.GONE : View.VISIBLE);
        _itemTotal.setText(currencySymbol + " " + currencyFormat.format(current.subtotalAmt));
        _fldItemTaxes.setText(currencySymbol + " " + currencyFormat.format(current.totalItemTaxes));
        // Delivery and packaging charges are shown as one amount, e.g. 30 + 10 shows "40.00".
        _deliveryChargeFld.setText(currencySymbol + " " + currencyFormat.format(current.deliveryCharge + current.packagingCharge));
        _discountRow.setVisibility(current.discountApplied > 0 ? View.VISIBLE : View.GONE);
        _discountFld.setText(currencySymbol + " " + currencyFormat.format(current.discountApplied));
        _walletCreditSwitch.setVisibility(current.walletCreditsApplicable ? View.VISIBLE : View.GONE);
        _walletCreditSwitch.setChecked(current.applyWalletCredit);
        _walletCreditSwitch.setText(getString(R.string.drawer_menu_wallet) + " (" + currencySymbol + " " + currencyFormat.format(current.walletCreditApplied) + ")");
        _orderTotal.setText(currencySymbol + " " + currencyFormat.format(current.payableAmt));
        payableAmount = current.payableAmt;
        // Uses the applied code if there is one, else the code saved from the offers screen. A
        // blank code skips validation, so the summary ends here.
        String code = couponApplied ? couponCode : couponPrefs.getString("offer.redemption.code", "");
        if (!AppUtils.isEmptyOrBlank(code, true)) {
            // Stays open until CouponCallback, which receives the code being checked, handles the
            // result.
            progressDialog.show();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .validateCoupon(code, new ValidateCouponPayload(current), authToken, new CouponCallback(this, code));
        }
    }

    /**
     * Rebuilds the slot list and spinner for the given date and copies the first slot into the
     * order. An empty list leaves both slot ends null, which submitOrder rejects.
     */
    public final void loadTimeSlots(Date date) {
        timeSlots = AppUtils.getAvailableSlots(date, store, bizInfo);
        // A null result is treated as no slots, so the loops and the isEmpty checks below stay
        // valid.
        if (timeSlots == null) {
            timeSlots = new ArrayList<>();
        }
        // Filters the list in place using the date, the lead time and the cart.
        AppUtils.filterExpiredSlots(timeSlots, date, minOffsetMillis, cart);
        List<String> labels = new ArrayList<>();
        for (TimeSlot slot : timeSlots) {
            // One label per slot, in the same order, so the spinner index maps straight to
            // timeSlots.
            labels.add(AppUtils.to12HourTime(slot.startTimeStr) + " - " + AppUtils.to12HourTime(slot.endTimeStr));
        }
        _timeSlotSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, labels));
        order.timeSlotStart = timeSlots.isEmpty() ? null : timeSlots.get(0).startTimeStr;
        order.timeSlotEnd = timeSlots.isEmpty() ? null : timeSlots.get(0).endTimeStr;
    }

    /**
     * Keeps the time of day from selectedDate and replaces only the date; DatePicker months are
     * 0-based, as Calendar expects.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar date = Calendar.getInstance();
        date.setTime(selectedDate);
        date.set(year, month, dayOfMonth);
        // In slot mode a day other than today starts at 00:00 (seconds untouched), e.g. tomorrow
        // picked at 14:35 becomes tomorrow 00:00. Today keeps the current time.
        if (!AppUtils.isSameDay(new Date(), date.getTime()) && config.getBoolean("enable_time_slots")) {
            date.set(Calendar.HOUR_OF_DAY, 0);
            date.set(Calendar.MINUTE, 0);
        }
        selectedDate = date.getTime();
        _deliveryDate.setText(dateFormat.format(selectedDate));
        // Slots depend on the date, so they are reloaded and the first new slot replaces the old
        // one in the order.
        if (config.getBoolean("enable_time_slots")) {
            loadTimeSlots(selectedDate);
        }
    }

    /**
     * Keeps the date and replaces hour and minute. No minimum check happens here; submitOrder
     * rejects a time in the past.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Calendar date = Calendar.getInstance();
        date.setTime(selectedDate);
        date.set(Calendar.HOUR_OF_DAY, hourOfDay);
        date.set(Calendar.MINUTE, minute);
        selectedDate = date.getTime();
        _deliveryTime.setText(timeFormat.format(selectedDate));
    }

    /**
     * Only the change and add-address links use this listener, so any view other than the change
     * link opens the new-address form.
     */
    @Override
    public void onClick(View v) {
        if (v == _changeAddressTextView) {
            // Started without a result; the chosen address comes back as an AddressSelectEvent on
            // the bus.
            startActivity(new Intent(this, ManageAddressActivity.class).putExtra("frm_screen", "payment"));
        } else {
            startActivityForResult(new Intent(this, AddressFormActivity.class).putExtra("frm_screen", "payment"), 9851);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 9851) {
            setAddress(this, (UserAddress) data.getSerializableExtra("address_saved"));
        } else if (requestCode == 111 && data.getStringExtra("order_coupon") != null) {
            setCouponCode(this, data.getStringExtra("order_coupon"));
            setCouponApplied(this, true);
            refreshOrder(this);
        }
    }

    /**
     * Receives an address chosen on the address list screen.
     */
    @Subscribe
    public void onAddressSelected(AddressSelectEvent event) {
        setAddress(this, event.selectedAddress);
    }

    /**
     * Wallet reload results belong to another flow and are ignored. A success needs the status
     * plus both the server transaction id and the payment id; anything else is treated as a
     * failure.
     */
    @Subscribe
    public void onPaymentDone(PaymentDoneEvent event) {
        if ("wallet_reload".equalsIgnoreCase(event.purpose)) {
            return;
        }
        progressDialog.setMessage(getString(R.string.verify_transaction_api_call_activity_loader_title));
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (event.status && event.srvrSideTrxId != null && event.paymentId != null) {
            // In the redirect flow the order is placed directly with the returned pid. Otherwise
            // the payment is completed on the server and PaymentCallback handles the answer.
            if (event.redirectionFlow) {
                placeOrder(this, event.pid);
            } else {
                paymentApi.completePayment(event.srvrSideTrxId, event.paymentId, 0, authToken, new PaymentCallback(this));
            }
            return;
        }
        hideProgressDialog(this);
        // Clearing the flag rewires the pay button when the order was already saved, so a retry
        // does not save it a second time.
        setPaymentInProgress(this, false);
        showAlertDialog(this, getString(R.string.payment_screen_payment_error), getString(R.string.payment_screen_transaciton_failed_retry),
                getString(R.string.alert_title_retry), new OrderPaymentRetryListener(this), null, new OrderPaymentDismissListener(this));
    }

    /**
     * Sends the order to the save call. initiatePayment marks it awaiting_payment for online
     * payment; cash and wallet orders go without a state, and OrderSaveCallback receives the same
     * flag.
     */
    public final void saveOrder(boolean initiatePayment) {
        SharedPreferences locationPrefs = getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // Location comes from the session-free preferences and defaults to 0 when not stored.
        order.lat = AppUtils.getDouble(locationPrefs, "location_lat", 0D);
        order.lng = AppUtils.getDouble(locationPrefs, "location_lng", 0D);
        // Rounds to a whole amount, e.g. 249.6 becomes 250.
        order.payableAmt = Math.round(order.payableAmt);
        order.state = initiatePayment ? "awaiting_payment" : null;
        progressDialog.setMessage(getString(initiatePayment ? R.string.payment_screen_loader_title_checking_your_order : R.string.payment_screen_loader_title_placing_your_order));
        progressDialog.show();
        ApiClient.getRestAdapter().create(OrderingInterface.class)
                .saveOrder(order, config.getString(""), authToken, new OrderSaveCallback(this, initiatePayment));
    }

    /**
     * Opens the hosted payment page. A missing or empty URL ends the attempt, clears the
     * in-progress flag and shows a toast.
     */
    public final void startPaymentWebview() {
        hideProgressDialog(this);
        if (paymentUrl == null || paymentUrl.length() == 0) {
            setPaymentInProgress(this, false);
            Toast.makeText(this, R.string.payment_screen_unable_to_process_payment, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, PaymentWebviewActivity.class);
        intent.putExtra("payment_url", paymentUrl);
        intent.putExtra("purpose", "ordering");
        intent.putExtra("amount", amountInPaise);
        intent.putExtra("", order.trxId);
        // The wallet extra is paytm for that option, paytabs for that gateway, and absent
        // otherwise.
        if ("paytm".equals(order.paymentOption)) {
            intent.putExtra("wallet", "paytm");
        } else if ("paytabs".equals(paymentGateway)) {
            intent.putExtra("wallet", "paytabs");
        }
        startActivity(intent);
    }

    // Accessors and actions used by the listeners and callbacks of this screen

    public static FirebaseRemoteConfig getConfig(OrderPaymentActivity a) {
        return a.config;
    }

    public static FirebaseRemoteConfig getSettings(OrderPaymentActivity a) {
        return a.config;
    }

    public static FirebaseRemoteConfig getFeatureConfig(OrderPaymentActivity a) {
        return a.config;
    }

    public static Order getOrder(OrderPaymentActivity a) {
        return a.order;
    }

    public static Order getOrderDetails(OrderPaymentActivity a) {
        return a.order;
    }

    public static Order getPaymentData(OrderPaymentActivity a) {
        return a.order;
    }

    public static SharedPreferences getCouponPrefs(OrderPaymentActivity a) {
        return a.couponPrefs;
    }

    public static DecimalFormat getCurrencyFormat(OrderPaymentActivity a) {
        return a.currencyFormat;
    }

    /**
     * Recomputed from the clock on each call, e.g. an offset of 1,800,000 ms at 10:00 gives 10:30.
     */
    public static Date getMinimumDate(OrderPaymentActivity a) {
        return new Date(System.currentTimeMillis() + a.minOffsetMillis);
    }

    /**
     * Zero until startPayment has run.
     */
    public static int getPaymentAmount(OrderPaymentActivity a) {
        return a.amountInPaise;
    }

    public static String getPaymentMode(OrderPaymentActivity a) {
        return a.order.paymentOption;
    }

    public static List<String> getPaymentOptions(OrderPaymentActivity a) {
        return a.paymentOptions;
    }

    public static List<TimeSlot> getTimeSlots(OrderPaymentActivity a) {
        return a.timeSlots;
    }

    public static ProgressDialog getProgressDialog(OrderPaymentActivity a) {
        return a.progressDialog;
    }

    public static String getProvisionalOrderId(OrderPaymentActivity a) {
        return a.provisionalOrderId;
    }

    public static void setProvisionalOrderId(OrderPaymentActivity a, String orderId) {
        a.provisionalOrderId = orderId;
    }

    public static String getCouponCode(OrderPaymentActivity a) {
        return a.couponCode;
    }

    /**
     * Writes both the field and order.coupon, so the next pre-process or save carries the code.
     */
    public static void setCouponCode(OrderPaymentActivity a, String code) {
        a.couponCode = code;
        a.order.coupon = code;
    }

    public static boolean isCouponApplied(OrderPaymentActivity a) {
        return a.couponApplied;
    }

    public static void setCouponApplied(OrderPaymentActivity a, boolean applied) {
        a.couponApplied = applied;
    }

    /**
     * Clears every key in the coupon preferences, not only the code, and commit writes
     * synchronously. It then hides the discount and applied rows and shows the coupon button
     * again.
     */
    public static void onCouponCleared(OrderPaymentActivity a) {
        SharedPreferences.Editor editor = a.couponPrefs.edit();
        editor.clear();
        editor.commit();
        a._discountRow.setVisibility(View.GONE);
        a._couponAppliedLinearLayout.setVisibility(View.GONE);
        a._couponBttn.setVisibility(View.VISIBLE);
    }

    public static void setOrderSaved(OrderPaymentActivity a, boolean saved) {
        a.orderSaved = saved;
    }

    public static void setUserConfirmed(OrderPaymentActivity a, boolean confirmed) {
        a.userConfirmed = confirmed;
    }

    /**
     * Keeps the screen's copy and the order's amount in step.
     */
    public static void setPayableAmount(OrderPaymentActivity a, float amount) {
        a.payableAmount = amount;
        a.order.payableAmt = amount;
    }

    /**
     * Cleared when a payment fails; the pay button then starts the payment again for the order
     * already saved.
     */
    public static void setPaymentInProgress(OrderPaymentActivity a, boolean inProgress) {
        a.paymentInProgress = inProgress;
        // Rewired only after a save, because before that the normal submit path still applies.
        if (!inProgress && a.orderSaved) {
            a._payBttn.setOnClickListener(new PaymentClickListener(a));
        }
    }

    /**
     * The address must not be null, since its id and text are read right away; the no-deliverable
     * message is hidden once one is set.
     */
    public static void setAddress(OrderPaymentActivity a, UserAddress address) {
        a.selectedAddress = address;
        a.order.addressId = address.id;
        a.order.address = address.getFullDisplayAddress();
        a._savedAddress.setText(a.order.address);
        a._savedAddressTag.setText(address.tag);
        a._savedAddress.setVisibility(View.VISIBLE);
        a._savedAddressTag.setVisibility(View.VISIBLE);
        a._noDeliverableAddressTextView.setVisibility(View.GONE);
    }

    public static void hideProgress(OrderPaymentActivity a) {
        a._shimmerLinearLayout.setVisibility(View.GONE);
        a._sv.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so it can be called after any request.
     */
    public static void hideProgressDialog(OrderPaymentActivity a) {
        if (a.progressDialog != null && a.progressDialog.isShowing()) {
            a.progressDialog.dismiss();
        }
    }

    /**
     * Hides the screen content and the offline view behind the shimmer, then sends the order for
     * pricing under the configured business id; PreProcessOrderCallback handles the reply.
     */
    public static void refreshOrder(OrderPaymentActivity a) {
        a._shimmerLinearLayout.setVisibility(View.VISIBLE);
        a._sv.setVisibility(View.GONE);
        a._noInternetConnected.setVisibility(View.GONE);
        ApiClient.getRestAdapter().create(OrderingInterface.class)
                .preProcessOrder(a.order, a.config.getString("biz_id"), 1, a.authToken, new PreProcessOrderCallback(a));
    }

    public static void updateTotals(OrderPaymentActivity a) {
        refreshOrder(a);
    }

    /**
     * Opens the coupon screen; its result comes back under request code 111.
     */
    public static void handleClick(OrderPaymentActivity a) {
        a.startActivityForResult(new Intent(a, ValidateCoupon.class).putExtra("order_data", a.order), 111);
    }

    /**
     * Shows or hides the bill details and sets the toggle's click listener to match.
     */
    public static void togglePayment(OrderPaymentActivity a, boolean expand) {
        a._billDetails.setVisibility(expand ? View.VISIBLE : View.GONE);
        a._billToggle.setOnClickListener(expand ? new PaymentToggleClickListener(a) : new PaymentApplyClickListener(a));
    }

    /**
     * The dialog rows come from PaymentOptionAdapter over paymentOptions, and
     * PaymentOptionClickListener handles the choice.
     */
    public static void onPaymentActionClick(OrderPaymentActivity a) {
        new AlertDialog.Builder(a).setTitle(R.string.payment_screen_select_payment_option)
                .setAdapter(a.new PaymentOptionAdapter(), new PaymentOptionClickListener(a)).show();
    }

    /**
     * Shows the configured total alert message with default buttons and no listeners.
     */
    public static void onPaymentSubmitClick(OrderPaymentActivity a) {
        showAlertDialog(a, null, a.config.getString("order_total_alert_msg"), null, null, null, null);
    }

    public static void onPaymentConfirmClick(OrderPaymentActivity a) {
        onPaymentSubmitClick(a);
    }

    /**
     * Checks phone, address and delivery time, asks to confirm the address, then goes on to payment.
     */
    public static void submitOrder(OrderPaymentActivity a) {
        String phone = a._phoneTxt.getText().toString();
        // Empty text fails this check as well as malformed numbers; the error dialog returns focus
        // to the phone field.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            showErrorDialog(a, null, a.getString(R.string.payment_screen_phone_number_invalid), a._phoneTxt);
            return;
        }
        boolean pickup = "pickup".equalsIgnoreCase(a.order.deliveryType);
        // For delivery, a null address, a null id or an id of -1 all count as no address. Pickup
        // skips this check.
        if (!pickup && (a.selectedAddress == null || a.selectedAddress.id == null || a.selectedAddress.id == -1)) {
            showAlertDialog(a, a.getString(R.string.no_address_selected_error_alert_title), a.getString(R.string.no_address_selected_error_alert_message),
                    null, new AddressRowScrollListener(a), null, null);
            return;
        }
        // Slot mode needs both slot ends non-blank. Otherwise the picked date and time must not be
        // in the past.
        if (a.config.getBoolean("enable_time_slots")) {
            if (AppUtils.isEmptyOrBlank(a.order.timeSlotStart, true) || AppUtils.isEmptyOrBlank(a.order.timeSlotEnd, true)) {
                showSimpleAlert(a, a.getString(R.string.payment_breakdown_delivery_time_slot), a.getString(R.string.payment_breakdown_select_valid_time_slot), a._timeSlotSpinner);
                return;
            }
        } else if (a.selectedDate.getTime() < System.currentTimeMillis()) {
            showSimpleAlert(a, a.getString(R.string.payment_screen_invalid_date_time), a.getString(R.string.payment_screen_requested_date_cannot_be_in_past), a._deliveryTime);
            return;
        }
        // The phone is stored before the confirmation dialog, so it is kept even if the user goes
        // back to change the address.
        SharedPreferences phonePrefs = a.config.getBoolean("skip_login") ? a.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE) : a.prefs;
        SharedPreferences.Editor editor = phonePrefs.edit();
        editor.putString("order_prev_phone", phone);
        editor.commit();
        // Delivery orders ask once to confirm the address unless confirmation is already given or
        // the remote flag turns this prompt off. The method returns here and continues only
        // through the dialog's listeners.
        if (!pickup && !a.userConfirmed && !a.config.getBoolean("prompt_to_chk_address")) {
            showAlertDialog(a, a.getString(R.string.payment_screen_confirm_delivery_address),
                    String.format(a.getString(R.string.payment_screen_should_we_use_the_default_address), a.order.address, phonePrefs.getString("location_name", "")),
                    null, new PaymentConfirmListener(a), a.getString(R.string.payment_screen_change_address), new AddressRowScrollListener(a));
            return;
        }
        a.order.phone = phone;
        // Lowercased for the server. Later checks compare without case, so they still match.
        a.order.deliveryType = a.order.deliveryType.toLowerCase();
        if (pickup) {
            // Pickup orders carry -1 and an empty address, the same value the address check above
            // treats as none.
            a.order.addressId = -1;
            a.order.address = "";
        }
        // Stored as epoch milliseconds.
        a.order.deliveryTime = a.selectedDate.getTime();
        proceedToPayment(a, true);
    }

    /**
     * Saves the order for cash and wallet, or starts an online payment; with confirm the total
     * alert is shown first when configured.
     */
    public static void proceedToPayment(OrderPaymentActivity a, boolean confirm) {
        // Blocks a second attempt while a payment is running and shows a warning snackbar instead.
        if (a.paymentInProgress) {
            AppLogger.showSnackbar(a, R.color.snackbar_warning_bg, a._deliveryOptsRow, "Your order has already been placed.", 0);
            return;
        }
        String option = a.order.paymentOption;
        if (option == null || option.equalsIgnoreCase("select")) {
            showAlertDialog(a, a.getString(R.string.payment_screen_select_payment_option), a.getString(R.string.payment_screen_select_valid_payment_option),
                    null, new OrderPaymentDismissListener(a), null, null);
            return;
        }
        // With confirm set, the configured total alert is shown once before payment for users who
        // have not confirmed yet.
        if (confirm && !a.userConfirmed && a.config.getBoolean("order_total_alert")) {
            showAlertDialog(a, null, a.config.getString("order_total_alert_msg"), null, new PaymentDialogListener(a), null, new OrderPaymentDismissListener(a));
            return;
        }
        // A coupon that gave no discount is not sent with the order.
        if (a.order.discountApplied == 0f) {
            a.order.coupon = null;
        }
        // Gateway, Paytm and Simpl first open a transaction. Other options are saved at once, with
        // id and trxId cleared so no value from an earlier attempt is sent.
        if (option.equalsIgnoreCase("payment_gateway") || option.equalsIgnoreCase("paytm") || option.equalsIgnoreCase("simpl")) {
            startPayment(a);
        } else {
            a.order.id = null;
            a.order.trxId = null;
            a.saveOrder(false);
        }
    }

    public static void retryOrder(OrderPaymentActivity a) {
        startPayment(a);
    }

    /**
     * Starts a transaction with the payment server; the order is then saved as awaiting payment.
     */
    public static void startPayment(OrderPaymentActivity a) {
        // Rounds like saveOrder, e.g. 0.4 becomes 0. A zero total cannot go online and is reported
        // as a coupon problem.
        Order order = a.order;
        order.payableAmt = Math.round(order.payableAmt);
        if (order.payableAmt == 0f) {
            AppLogger.showSnackbar(a, R.color.snackbar_error_bg, a._deliveryOptsRow, a.getString(R.string.payment_screen_coupon_not_applied_properly), 0);
            return;
        }
        a.progressDialog.setMessage(a.getString(R.string.payment_screen_initiating_transcation));
        a.progressDialog.show();
        // Converts to hundredths of the currency unit, e.g. 250 becomes 25000.
        a.amountInPaise = (int) (order.payableAmt * 100f);
        // The Paytm and Simpl flags are sent as "true" or null, and PaymentInitCallback handles
        // the reply.
        a.paymentApi.initiatePaymentForStore(a.config.getString(""), a.store.id, a.authToken, a.amountInPaise, "ordering",
                a.getString(R.string.pg_callback_url), order.paymentOption.equals("paytm") ? "true" : null,
                order.paymentOption.equals("simpl") ? "true" : null, a.new PaymentInitCallback());
    }

    /**
     * Hands the saved order to the gateway of its payment option.
     */
    public static void startOnlinePayment(OrderPaymentActivity a) {
        // Marks payment as running first; each branch that fails below clears the flag again.
        setPaymentInProgress(a, true);
        String option = a.order.paymentOption;
        if (option.equals("simpl")) {
            // Authorizes the amount with Simpl under the transaction id, and SimplAuthListener
            // handles the outcome.
            Simpl.getInstance().authorizeTransaction(a, a.amountInPaise).addParam("order_id", a.order.trxId).execute(new SimplAuthListener(a));
        } else if (option.equals("payment_gateway") && "razorpay".equalsIgnoreCase(a.paymentGateway)) {
            // Razorpay is used only when the option is the gateway and the gateway type is
            // razorpay; its checkout payload is built from notes, profile prefill and the theme
            // colour as hex.
            try {
                JSONObject notes = new JSONObject();
                notes.put("", a.provisionalOrderId);
                notes.put("action", "ordering");
                notes.put("channel", "app_android");
                notes.put("store", a.store.name);
                notes.put("version", "");
                JSONObject prefill = new JSONObject();
                prefill.put("email", a.prefs.getString("email", ""));
                prefill.put("contact", a.prefs.getString("userbiz.phone", ""));
                prefill.put("name", a.prefs.getString("name", ""));
                JSONObject payload = new JSONObject();
                payload.put("amount", a.amountInPaise);
                payload.put("currency", "");
                payload.put("name", a.config.getString(""));
                payload.put("description", "Order payment");
                payload.put("image", a.config.getString("biz_logo_url"));
                payload.put("notes", notes);
                payload.put("theme", new JSONObject().put("color", AppUtils.toHexColor(a.getResources().getColor(R.color.rzpThemeColor))));
                payload.put("prefill", prefill);
                // The transaction id and amount are set on the fragment before open so it can
                // match the result.
                a.razorpayCheckout.orderId = a.order.trxId;
                a.razorpayCheckout.amount = a.amountInPaise;
                a.razorpayCheckout.open(a, payload);
            } catch (Exception e) {
                Crashlytics.logException(e);
                setPaymentInProgress(a, false);
            }
        } else if (option.equals("paytm") || option.equals("payment_gateway")) {
            a.startPaymentWebview();
        } else {
            setPaymentInProgress(a, false);
            Toast.makeText(a, R.string.payment_screen_invalid_payment_option_select_different, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Used by the redirect flow; it passes the pid straight on as the order id.
     */
    public static void placeOrder(OrderPaymentActivity a, String pid) {
        onOrderPlaced(a, pid);
    }

    /**
     * Clears the cart, keeps the order as the last one and shows the confirmation.
     */
    public static void onOrderPlaced(OrderPaymentActivity a, String orderId) {
        // Clearing the flag directly, not through setPaymentInProgress, leaves the pay button as
        // it is.
        hideProgressDialog(a);
        a.paymentInProgress = false;
        Order order = a.order;
        a.cart.clearCart(BaseApplication.appContext);
        String message = a.getString(R.string.payment_screen_order_placed_success, orderId);
        boolean pickup = "pickup".equalsIgnoreCase(order.deliveryType);
        // Pickup orders get their own message, which includes the store name.
        if (pickup) {
            message = String.format(a.getString(R.string.payment_screen_pickup_success_message), orderId, order.store.name);
        }
        // The cast drops any fraction, e.g. 250.0 is tracked as 250.
        trackPaymentStatus(a, "success", (long) order.payableAmt, order, orderId, order.paymentOption);
        // The id and creation time are set before the order is written to last_order.ser.
        order.id = orderId;
        order.created = new Date();
        AppUtils.serialiseToFile(BaseApplication.appContext, order, "last_order.ser");
        // The saved offer code is cleared so it is not applied to the next order.
        SharedPreferences.Editor editor = a.couponPrefs.edit();
        editor.clear();
        editor.commit();
        // Either opens the confirmation screen and finishes, or shows a dialog whose listener
        // handles leaving the screen.
        if (a.config.getBoolean("show_order_confirmation_screen")) {
            Intent intent = new Intent(a, OrderConfirmationActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("orderConfirmationMsg", message);
            intent.putExtra("order_conf_hide_time_txt", pickup);
            a.startActivity(intent);
            a.finish();
        } else {
            showAlertDialog(a, a.getString(R.string.payment_screen_order_placed), message + a.config.getString("order_success_msg_extra"),
                    null, new PaymentExitClickListener(a), null, null);
        }
        // Tells bus subscribers that the cart changed.
        EventBusHolder.bus.post(new CartChangeEvent(null, -1, OrderPaymentActivity.class));
    }

    /**
     * is_reorder is true only when this screen was started with frm_screen set to re_order.
     */
    public static void trackPaymentStatus(OrderPaymentActivity a, String status, long amount, Order order, String orderId, String paymentMode) {
        AnalyticsHub.track("ORDER_PLACED", AppUtils.mapOf("event_status", status, "event_value", amount, "order", order,
                "order_id", orderId, "payment_mode", paymentMode, "is_reorder", "re_order".equals(a.getIntent().getStringExtra("frm_screen"))));
    }

    /**
     * Does nothing while the activity is finishing. Null button texts fall back to the default
     * accept and cancel labels.
     */
    public static void showAlertDialog(OrderPaymentActivity a, String title, String message, String posText,
                                       android.content.DialogInterface.OnClickListener posListener, String negText,
                                       android.content.DialogInterface.OnClickListener negListener) {
        if (a.isFinishing()) {
            return;
        }
        AppUtils.showAlertDialog(a, title, message, posText != null ? posText : a.getString(R.string.accept_alert_action_title), posListener,
                negText != null ? negText : a.getString(R.string.cancel_alert_action_title), negListener);
    }

    /**
     * Passes the given view to the dismiss listener, which is used to point at the field in error.
     */
    public static void showSimpleAlert(OrderPaymentActivity a, String title, String message, View focusView) {
        showAlertDialog(a, title, message, null, new FocusDialogDismissListener(a, focusView), null, null);
    }

    /**
     * Skipped while finishing. It has only an accept button, and the dismiss listener receives the
     * field to focus.
     */
    public static void showErrorDialog(OrderPaymentActivity a, String title, String message, View focusView) {
        if (!a.isFinishing()) {
            AppUtils.showAlertDialog(a, title, message, a.getString(R.string.accept_alert_action_title), new FocusDialogDismissListener(a, focusView), null, null, false);
        }
    }

    /**
     * Rows of the payment option dialog; the wallet row shows the balance, which opens a reload
     * when it does not cover the order.
     */
    public class PaymentOptionAdapter extends ArrayAdapter<String> {
        /**
         * Lets listeners built from an adapter reach the activity.
         */
        public final OrderPaymentActivity orderPaymentActivity = OrderPaymentActivity.this;

        /**
         * Shares paymentOptions as its backing list, so the rows follow that list.
         */
        public PaymentOptionAdapter() {
            super(OrderPaymentActivity.this, R.layout.item_choose_payment, R.id.choose_payment_item_name, paymentOptions);
        }

        /**
         * Rows are recycled, so the balance view is reset on every call. Unknown options show
         * their raw name, and the radio ignores focus and clicks so taps reach the dialog's row
         * listener.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
            String option = getItem(position);
            BizInfo.PaymentOptionText text = BizInfo.PaymentOptionText.getOption(option);
            ((TextView) row.findViewById(R.id.choose_payment_item_name)).setText(text == null ? option : text.getText());
            RadioButton radio = (RadioButton) row.findViewById(R.id.choose_payment_item_selection);
            radio.setChecked(option.equalsIgnoreCase(order.paymentOption));
            radio.setFocusable(false);
            radio.setClickable(false);
            TextView balanceView = (TextView) row.findViewById(R.id.choose_payment_item_bal);
            balanceView.setOnClickListener(null);
            balanceView.setVisibility(View.GONE);
            // The wallet row shows the stored balance. A balance below the order total, e.g. 120
            // against 300, makes it open a reload unless reloads are turned off.
            if ("prepaid".equalsIgnoreCase(option)) {
                float balance = Float.parseFloat(prefs.getString("balance", "0.0"));
                balanceView.setText(currencySymbol + " " + currencyFormat.format(balance));
                balanceView.setVisibility(View.VISIBLE);
                if (balance < order.totalAmt && !config.getBoolean("disable_wallet_reload")) {
                    balanceView.setOnClickListener(new ReloadClickListener(this, balance));
                }
            }
            return row;
        }
    }

    /**
     * Handles the payment init reply. On success it stores the transaction, URL, gateway type and
     * key, then saves the order as awaiting payment.
     */
    private class PaymentInitCallback implements Callback<PaymentInitResponse> {
        @Override
        public void success(PaymentInitResponse response, Response raw) {
            // Ignored if the screen is closing.
            if (isFinishing()) {
                return;
            }
            hideProgressDialog(OrderPaymentActivity.this);
            // Without a transaction id the attempt stops here and the order is not saved.
            if (response.trxId == null) {
                AppLogger.showSnackbar(OrderPaymentActivity.this, R.color.snackbar_error_bg, _deliveryOptsRow,
                        getString(R.string.payment_screen_failed_to_initate_transcation), 0);
                return;
            }
            order.trxId = response.trxId;
            paymentUrl = response.getRedirectUrl();
            // The gateway type and key are replaced only when the response provides them.
            if (response.pgType != null) {
                paymentGateway = response.pgType;
            }
            if (response.pgKey != null) {
                razorpayCheckout.setPublicKey(response.pgKey);
            }
            // Saving with true marks the order awaiting_payment.
            saveOrder(true);
        }

        @Override
        public void failure(RetrofitError error) {
            // Hides the progress dialog and shows a toast.
            hideProgressDialog(OrderPaymentActivity.this);
            Toast.makeText(BaseApplication.appContext, R.string.payment_screen_failed_to_initate_payment, Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Runs the checkout step where the customer picks an address (for delivery orders), a date and
 * time or time slot, and a phone number, and sees the bill for the order held by the Cart
 * singleton. onCreateView reads the store, business settings and saved addresses from local files.
 * It works out the minimum lead time, sets up the date and time widgets and the bill rows, and for
 * delivery orders wires the two address lists and asks the server which addresses are deliverable.
 * Event-bus handlers, registered from onCreate to onDestroy, and the address adapter callbacks
 * update the selected address. validateSelection checks the input, fillOrderFromSelection writes
 * it into the shared Order, and navigateToPayment stacks the payment fragment on top.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.support.v4.app.FragmentTransaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.TimeSlot;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.AddAddressEvent;
import com.quavarex.whitelabel.base.models.events.AddressSelectEvent;
import com.quavarex.whitelabel.base.models.events.NoUserAddressEvent;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.views.activities.AddAddressActivityV3;
import com.quavarex.whitelabel.base.views.activities.UserAddressActivity;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;
import com.quavarex.whitelabel.base.views.adapters.UnDeliverableAddressAdapterV3;
import app.util.ApiClient;
import com.quavarex.whitelabel.commons.AppConstants;
import app.util.AppUtils;
import com.quavarex.whitelabel.commons.BaseApplication;
import app.util.Cart;
import app.util.EventBusHolder;
import app.ui.listeners2.*;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.squareup.otto.Subscribe;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Acts as the listener for the time picker, the date picker and the deliverable-address adapter.
 * Its fields are public, and the fragment passes itself to listener and callback objects from
 * other packages, so those objects can read and change its state.
 */
@SuppressLint("SimpleDateFormat")
public class ChooseDeliveryFragmentV3 extends Fragment implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener, DeliverableAddressAdapterV3.AddressActionListener {

    /**
     * Tag for the Log.w call made when the cart cannot be shown.
     */
    public static final String logTag = AppUtils.createLogTag(ChooseDeliveryFragmentV3.class);

    /**
     * The bound views below are null until ButterKnife.bind runs in onCreateView, so no code that
     * touches them may run before the view exists.
     */
    @BindView(R.id.add_address_lay)
    public CardView _addAddressLay;
    @BindView(R.id.address_recycler_view_deliverable)
    public RecyclerView _deliverableRecyclerView;
    @BindView(R.id.address_recycler_view_not_deliverable)
    public RecyclerView _unDeliverableRecyclerView;
    @BindView(R.id.addresses_card)
    public CardView _addressCard;
    @BindView(R.id.address_add)
    public LinearLayout _addNewAddress;
    @BindView(R.id.view_more_lay)
    public LinearLayout _viewMoreLay;
    @BindView(R.id.view_more_txt)
    public TextView _viewMoreTxt;
    @BindView(R.id.view_more_img)
    public ImageView _viewMoreImg;
    @BindView(R.id.address_unservicable_at_loc)
    public TextView _unServicableTextView;
    @BindView(R.id.address_more)
    public LinearLayout _moreAddress;
    @BindView(R.id.choose_delivery_bottom_button)
    public TextView _next;
    @BindView(R.id.delivery_date)
    public TextView _deliveryDate;
    @BindView(R.id.delivery_date_hint)
    public TextView _deliveryDateHint;
    @BindView(R.id.delivery_date_lay)
    public LinearLayout _deliveryDateLay;
    @BindView(R.id.deliver_time)
    public TextView _deliveryTime;
    @BindView(R.id.deliver_time_slot)
    public TextView _deliveryTimeSlot;
    @BindView(R.id.deliver_time_head)
    public TextView deliverTimeHead;
    @BindView(R.id.lbl_alt_delivery_time)
    public TextView _altDeliverTime;
    @BindView(R.id.delivery_time_slots_head_lay)
    public LinearLayout _deliveryTimeSlotHead;
    @BindView(R.id.delivery_time_lay)
    public LinearLayout _deliveryTimeLay;
    @BindView(R.id.delivery_time_slot_head_title)
    public TextView _deliveryTimeSlotHeadTitle;
    @BindView(R.id.delivery_tabs)
    public TabLayout _tabs;
    @BindView(R.id.err_layout)
    public LinearLayout _errLayout;
    @BindView(R.id.err_hdr)
    public TextView _errHdr;
    @BindView(R.id.err_body)
    public TextView _errBody;
    @BindView(R.id.address_no_deliverable_address_found)
    public TextView _noDeliverableAddresses;
    @BindView(R.id.err_no_slots)
    public TextView _errNoTimeSlots;
    /**
     * Prefilled in onCreateView from the previously saved order phone, or from the stored user
     * phone when that is empty.
     */
    @BindView(R.id.phone_number)
    public EditText _phoneNumber;
    @BindView(R.id.phone_number_txt_input)
    public TextInputLayout _phoneNumberTxtInput;
    @BindView(R.id.choose_payment_total_disclaimer_lay)
    public LinearLayout _disclaimerLay;
    @BindView(R.id.choose_payment_disclaimer)
    public TextView _disclaimer;
    @BindView(R.id.choose_payment_billing_details)
    public LinearLayout _billingDetails;
    @BindView(R.id.choose_payment_billing_lay)
    public LinearLayout _totalCalculationsLay;
    @BindView(R.id.choose_payment_sub_total_amount)
    public TextView _subTotal;
    @BindView(R.id.choose_payment_packaging_charge_lay)
    public LinearLayout _packageChargeLay;
    @BindView(R.id.choose_payment_packaging_charge)
    public TextView _packageCharge;
    @BindView(R.id.choose_payment_delivery_lay)
    public LinearLayout _deliveryChargeLay;
    @BindView(R.id.choose_payment_delivery_charge)
    public TextView _deliveryCharge;
    @BindView(R.id.choose_payment_tax_lay)
    public LinearLayout _taxLay;
    @BindView(R.id.choose_payment_tax_amount)
    public TextView _tax;
    @BindView(R.id.choose_payment_service_tax_rate_lay)
    public LinearLayout _serviceTaxLay;
    @BindView(R.id.service_tax_lbl)
    public TextView _serviceTaxLbl;
    @BindView(R.id.choose_payment_service_tax_rate)
    public TextView _serviceTaxRate;
    @BindView(R.id.choose_payment_service_tax_amount)
    public TextView _serviceTax;
    @BindView(R.id.choose_payment_discount_lay)
    public LinearLayout _discountLay;
    @BindView(R.id.choose_payment_discount)
    public TextView _discount;
    @BindView(R.id.row_wallet_credit)
    public LinearLayout _rowWalletCredits;
    @BindView(R.id.cashback_credits_amt)
    public TextView _cbCreditValue;
    @BindView(R.id.choose_payment_total)
    public TextView _total;
    /**
     * Shown and made clickable only when the order_total_alert config flag is on.
     */
    @BindView(R.id.choose_payment_alert_total)
    public ImageView _totalAlert;

    /**
     * Read from store.ser. When the file gives null, onCreateView shows an alert and skips every
     * other part of the setup.
     */
    public Store store;
    public AppCompatActivity appActivity;
    public Map<OrderCategory, ArrayList<CartItem>> cartItems;
    public Cart cart;
    /**
     * Shared Order from the Cart singleton. This fragment writes its address, phone, delivery
     * time, time slot and delivery type fields.
     */
    public Order order;
    public BizInfo bizInfo;
    /**
     * Starts from user_addresses.ser, gets new addresses added at the front by onAddressAdded, and
     * is replaced as a whole by onNoUserAddressAlert.
     */
    public ArrayList<UserAddress> userAddresses;
    public FirebaseRemoteConfig config;
    /**
     * Assigned only by showAddAddressFragment. validateSelection calls submitAddress on it when
     * there are no saved addresses.
     */
    public AddAddressFragmentV3 addAddressFragment;
    /**
     * Created only when the cart is valid. onDelete uses it to show progress while an address is
     * being deleted.
     */
    public ProgressDialog progressDialog;
    public String currencySymbol;
    /**
     * Read from remote config and passed to AppUtils.toUserAddress whenever a server address is
     * turned into a UserAddress.
     */
    public long bizId;
    public DeliverableAddressAdapterV3 deliverableAdapter;
    public UnDeliverableAddressAdapterV3 unDeliverableAdapter;
    /**
     * Always two decimals, for example 12.5 becomes "12.50" and 7 becomes "7.00".
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Starts as an empty object rather than null. In pickup mode onCreateView sets its id to -1.
     */
    public UserAddress selectedAddress = new UserAddress();
    /**
     * -1 means no address has been chosen yet. The event handlers update it, but onSelect does
     * not.
     */
    public int selectedAddressId = -1;

    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    @SuppressLint("SimpleDateFormat")
    public SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM");
    /**
     * The moment onCreateView ran. The time and date pickers copy its date and seconds into the
     * values they build.
     */
    public Date baseDate;
    public ArrayList<TimeSlot> timeSlots;
    /**
     * Lead time in milliseconds before the earliest delivery or pickup. It is added to the current
     * time wherever a default date or time is shown.
     */
    public long minOffsetMillis = 0l;
    /**
     * onCreateView replaces this with the BaseApplication.initialised object itself, so any change
     * made through that shared object is seen here.
     */
    public AtomicBoolean pickupMode = new AtomicBoolean();

    /**
     * Static so that listener objects holding the fragment can call it. It shows the configured
     * total message with one accept button and no title.
     */
    public static void showTotalAlert(ChooseDeliveryFragmentV3 fragment) {
        AppUtils.showAlertDialog(fragment.appActivity,
                null,
                fragment.config.getString("order_total_alert_msg"),
                fragment.appActivity.getString(R.string.accept_alert_action_title),
                null,
                null,
                null);
    }

    /**
     * Makes a newly created address the selection, puts it at the front of the local list, and
     * asks the server again for the deliverable split. It then fills the order only if
     * validateSelection passes, and that method may show a dialog and return false instead.
     */
    @Subscribe
    public void onAddressAdded(AddAddressEvent event) {
        selectedAddress = event._userAddress;
        // The list read from file may be null when no addresses were saved.
        if (userAddresses == null)
            userAddresses = new ArrayList<>();
        // Index 0 puts the newest address at the front of the list.
        userAddresses.add(0, selectedAddress);
        selectedAddressId = event._userAddress.id;
        fetchDeliverableAddresses();

        if (validateSelection()) {
            fillOrderFromSelection();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, otherwise this cast throws ClassCastException.
        this.appActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so bus events keep arriving while the
        // view is torn down and rebuilt.
        EventBusHolder.bus.register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_select_address_fragment_v3, container, false);
        // Must come before any access to a bound view below.
        ButterKnife.bind(this, view);
        if (appActivity.getSupportActionBar() != null) {
            appActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        config = FirebaseRemoteConfig.getInstance();
        currencySymbol = config.getString("lbl_currency_symbol");
        bizId = config.getLong("biz_id", "");

        // Decides pickup versus delivery for the headings, titles and the address written into the
        // order.
        pickupMode = BaseApplication.initialised;
        // Taken once per view creation. Later the pickers build their values on top of this date.
        baseDate = new Date();

        // In pickup mode no address applies, so the id is marked as none.
        if (pickupMode.get()) {
            selectedAddress.id = -1;
        }

        store = AppUtils.readObjectFromFile(appActivity, "store.ser", Store.class);
        // Without a store the alert's cancel listener handles what happens next. The cart, bill
        // and address setup never run, and the views stay as inflated.
        if (store == null) {
            AppUtils.showAlertDialog(appActivity,
                    getString(R.string.alert_no_store_title),
                    getString(R.string.alert_no_store_message),
                    appActivity.getString(R.string.accept_alert_action_title),
                    new ChooseDeliveryCancelListener(this),
                    null,
                    null);
        } else {
            cart = Cart.getInstance();
            cartItems = cart.getItems();
            order = cart.getOrder();

            // biz_info.ser has the biz level settings for Pickup & Delivery
            bizInfo = AppUtils.readObjectFromFile(appActivity, "biz_info.ser", BizInfo.class);
            // Unchecked cast. The file is expected to hold a list of UserAddress.
            userAddresses = (ArrayList<UserAddress>) AppUtils.readObjectFromFile(appActivity, "user_addresses.ser", ArrayList.class);

            // The summary only makes sense for a non-empty cart with a non-zero subtotal. Any
            // other case shows the error layout instead and stops there.
            if (cartItems != null && cartItems.size() != 0 && order != null && order.subtotalAmt != 0) {
                // Falls back to a default BizInfo so the lead-time reads below cannot fail on
                // null.
                if (bizInfo == null) {
                    // this shouldn't happen
                    Crashlytics.logException(new IllegalStateException("Biz data was null. It really shouldn't be!"));
                    bizInfo = new BizInfo();
                }
                // Pickup takes the business value as it is. Delivery uses the business value
                // unless it is 0, and then the config value in seconds; for example 3600 seconds
                // gives 3,600,000 ms.
                if (pickupMode.get()) {
                    minOffsetMillis = bizInfo.pickupMinOffsetTime;
                } else {
                    if (bizInfo.deliveryMinOffsetTime == 0) {
                        // the config value is in seconds
                        minOffsetMillis = config.getLong("order_delivery_offset_secs") * 1000;
                    } else {
                        minOffsetMillis = bizInfo.deliveryMinOffsetTime;
                    }
                }

                // In either mode the date row is shown only when show_delivery_date_field is on.
                if (!pickupMode.get()) {
                    if (config.getBoolean ("show_delivery_date_field")) {
                        _deliveryDateLay.setVisibility(View.VISIBLE);
                    } else {
                        _deliveryDateLay.setVisibility(View.GONE);
                    }
                } else {
                    if (config.getBoolean("show_delivery_date_field")) {
                        _deliveryDateLay.setVisibility(View.VISIBLE);
                    } else {
                        _deliveryDateLay.setVisibility(View.GONE);
                    }
                }

                // Follows the device setting, for example 14:05 instead of 02:05 PM.
                boolean _24h = DateFormat.is24HourFormat(appActivity);
                if (_24h) {
                    timeFormat = new SimpleDateFormat("kk:mm");
                }

                // Not cancelable, so the user cannot dismiss it while a delete call is running.
                progressDialog = new ProgressDialog(appActivity);
                progressDialog.setCancelable(false);

                // Clears the click listeners. setupTimeSlots sets the date listener again when
                // time slots are enabled.
                _deliveryTime.setOnClickListener(null);
                _deliveryDate.setOnClickListener(null);

                // A re-order with no address on the order takes the address id from the launching
                // intent, but only when frm_screen is "re_order" and user_address_id is present.
                if (order.addressId == -1) {
                    if (appActivity.getIntent().getStringExtra("frm_screen") != null) {
                        if (appActivity.getIntent().getStringExtra("frm_screen").equals("re_order")) {
                            if (appActivity.getIntent().getExtras().containsKey("user_address_id")) {
                                order.addressId = appActivity.getIntent().getIntExtra("user_address_id", -1);
                            }
                        }
                    }
                }

                // Time slots replace the free time picker and the now/later tabs. The else branch
                // sets up the picker and the tabs.
                if (config.getBoolean("enable_time_slots")) {
                    setupTimeSlots();

                } else {
                    _deliveryTime.setVisibility(View.VISIBLE);
                    _deliveryTimeSlot.setVisibility(View.GONE);
                    _deliveryTime.setVisibility(View.VISIBLE);
                    _deliveryTimeSlotHead.setVisibility(View.GONE);
                    _errNoTimeSlots.setVisibility(View.GONE);
                    _tabs.setVisibility(View.VISIBLE);

                    // Default time is now plus the lead time; for example 18:40 with a 45-minute
                    // offset gives 19:25.
                    Date deliveryTime = new Date();

                    deliveryTime.setTime(deliveryTime.getTime() + minOffsetMillis);
                    // if offset time is greater than or equal to 1 day then don't show time picker

                    if (minOffsetMillis >= 24 * 60 * 60 * 1000) {
                        // When the lead time is at least one day (86,400,000 ms), the time row and
                        // heading are hidden and the shown time is fixed at 12:00 through
                        // onTimeSet.
                        _deliveryTime.setVisibility(View.GONE);
                        deliverTimeHead.setVisibility(View.GONE);
                        onTimeSet(null, 12, 0);
                    }


                    if (!pickupMode.get()) {
                        deliverTimeHead.setText(R.string.delivery_address_screen_delivery_time_string);
                    } else {
                        deliverTimeHead.setText(R.string.choose_address_order_ready_for_pickup_by);
                    }
                    if (!pickupMode.get()) {
                        _deliveryDateHint.setText(getString(R.string.select_address_screen_delivery_date));
                    } else {
                        _deliveryDateHint.setText(getString(R.string.select_address_screen_pickup_date));
                    }

                    // Passed to the tab listener, which gets it as a constructor argument.
                    final boolean enforceMinOffset = config.getBoolean("enforce_min_offset_time");

                    // The default date can already be tomorrow; for example 23:30 plus a 2-hour
                    // lead time shows the next day.
                    _deliveryDate.setText(dateFormat.format(deliveryTime));
                    // The tabs are labelled for delivery when deliveryType equals "Delivery"
                    // ignoring case, and for pickup otherwise. Only tabs 0 and 1 get text, and tab
                    // 0 is styled as selected.
                    if (order.deliveryType.equalsIgnoreCase("Delivery")) {
                        for (int i = 0; i < _tabs.getTabCount(); i++) {
                            TextView tab = (TextView) LayoutInflater.from(appActivity).inflate(R.layout.tab_singin, null);
                            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            if (i == 0) {
                                tab.setText(getResources().getString(R.string.deliver_now));
                                tab.setTextColor(getResources().getColor(R.color.tab_selected_text_clr));
                                Typeface typefaceBold = TypefaceUtils.load(appActivity.getAssets(), "PrimaryFontBold.otf");
                                tab.setTypeface(typefaceBold, Typeface.NORMAL);
                            } else if (i == 1) {
                                Typeface typefaceMedium = TypefaceUtils.load(appActivity.getAssets(), "PrimaryFontMedium.otf");
                                tab.setTypeface(typefaceMedium, Typeface.NORMAL);
                                tab.setText(getResources().getString(R.string.delivery_address_screen_deliver_later_button_title));
                            }
                            // Each inflated TextView replaces the tab's default view, so its text
                            // and font are what the user sees.
                            TabLayout.Tab tabLayout = _tabs.getTabAt(i);
                            tabLayout.setCustomView(tab);
                        }
                    } else {
                        for (int i = 0; i < _tabs.getTabCount(); i++) {
                            TextView tab = (TextView) LayoutInflater.from(appActivity).inflate(R.layout.tab_singin, null);
                            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                            if (i == 0) {
                                tab.setText(getResources().getString(R.string.checkout_screen_pick_up_now_button_title));
                                tab.setTextColor(getResources().getColor(R.color.tab_selected_text_clr));
                                Typeface typefaceBold = TypefaceUtils.load(appActivity.getAssets(), "PrimaryFontBold.otf");
                                tab.setTypeface(typefaceBold, Typeface.NORMAL);
                            } else if (i == 1) {
                                Typeface typefaceMedium = TypefaceUtils.load(appActivity.getAssets(), "PrimaryFontMedium.otf");
                                tab.setTypeface(typefaceMedium, Typeface.NORMAL);
                                tab.setText(getResources().getString(R.string.checkout_screen_pick_up_later_button_title));
                            }
                            TabLayout.Tab tabLayout = _tabs.getTabAt(i);
                            tabLayout.setCustomView(tab);
                        }
                    }
                    _tabs.addOnTabSelectedListener(new DeliveryTabListener(this, enforceMinOffset));
                }
            } else {
                // something wrong, cart shouldn't have come here if it was null or if it was empty
                Log.w(logTag, "Cart was null while displaying summary.");
                Crashlytics.log("Cart was null while displaying summary!");
                _errHdr.setText(getString(R.string.checkout_screen_no_cart_title));
                _errBody.setText(getString(R.string.checkout_screen_no_cart_body));
                _errLayout.setVisibility(View.VISIBLE);
                return view;
            }
            // With skip_login on, the last used phone is read from a separate no-session
            // preference file. Otherwise it comes from the main app preferences.
            final SharedPreferences sp = appActivity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            SharedPreferences noSessionSp;
            if (config.getBoolean("skip_login")) {
                noSessionSp = appActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            } else {
                noSessionSp = sp;
            }

            // Same now-plus-lead-time default as above. onResume sets it again each time the
            // fragment resumes.
            Date deliveryTime = new Date();
            deliveryTime.setTime(deliveryTime.getTime() + minOffsetMillis);

            _deliveryTime.setText(timeFormat.format(deliveryTime));
            // Each amount reads as the config currency symbol, a space and two decimals, for
            // example a subtotal of 250 shows "symbol 250.00".
            _subTotal.setText(String.format("%s %s", currencySymbol, priceFormat.format(order.subtotalAmt)));
            _tax.setText(String.format("%s %s", currencySymbol, priceFormat.format(order.totalItemTaxes)));
            _deliveryCharge.setText(String.format("%s %s", currencySymbol, priceFormat.format(order.deliveryCharge)));
            _packageCharge.setText(String.format("%s %s", currencySymbol, priceFormat.format(order.packagingCharge)));
            _total.setText(String.format("%s %s", currencySymbol, priceFormat.format(order.payableAmt)));

            // A zero rate hides the row and leaves zero placeholders behind.
            if (order.taxRate == 0) {
                _serviceTaxRate.setText("0%");
                _serviceTax.setText(String.format("%s 0", currencySymbol));
                _serviceTaxLay.setVisibility(View.GONE);
            } else {
                _serviceTaxLbl.setText(config.getString("lbl_item_taxes_string"));
                _serviceTaxRate.setText("" + order.taxRate);
                // Tax is the subtotal times the rate over 100; for example 200 at rate 5 gives 10,
                // shown as "10.00".
                float serviceTaxAmount = order.subtotalAmt * order.taxRate / 100;
                _serviceTax.setText(String.format("%s %s", currencySymbol, priceFormat.format(serviceTaxAmount)));
                _serviceTaxLay.setVisibility(View.VISIBLE);
            }
            // The item-tax row appears only when the taxes are positive.
            if (order.totalItemTaxes > 0) {
                _taxLay.setVisibility(View.VISIBLE);
            } else {
                _taxLay.setVisibility(View.GONE);
            }
            // A zero delivery or packaging charge hides its row and leaves a "symbol 0"
            // placeholder in the hidden text.
            if (order.deliveryCharge == 0) {
                _deliveryCharge.setText(String.format("%s 0", currencySymbol));
                _deliveryChargeLay.setVisibility(View.GONE);
            } else {
                _deliveryChargeLay.setVisibility(View.VISIBLE);
            }

            if (order.packagingCharge == 0) {
                _packageCharge.setText(String.format("%s 0", currencySymbol));
                _packageChargeLay.setVisibility(View.GONE);
            } else {
                _packageChargeLay.setVisibility(View.VISIBLE);
            }
            // Both the alert icon and the total text become clickable, each with its own listener
            // object.
            if (config.getBoolean("order_total_alert")) {
                _totalAlert.setVisibility(View.VISIBLE);
                _totalAlert.setOnClickListener(new ChooseDeliveryClickListener(this));
                _total.setOnClickListener(new AddressActionClickListener(this));
            }

            // The disclaimer reuses the order_total_alert_msg text that showTotalAlert shows.
            if (config.getBoolean("order_total_disclaimer")) {
                _disclaimerLay.setVisibility(View.VISIBLE);
                _disclaimer.setText(config.getString("order_total_alert_msg"));

            }
            // Deductions are shown in parentheses, for example "symbol ( 50.00 )".
            if (order.discountApplied > 0) {
                _discountLay.setVisibility(View.VISIBLE);
                String disc = String.format("%s ( %s )", currencySymbol, priceFormat.format(order.discountApplied));
                _discount.setText(disc);
            } else {
                _discountLay.setVisibility(View.GONE);
            }
            if (order.walletCreditApplied > 0) {
                _rowWalletCredits.setVisibility(View.VISIBLE);
                String wallet = String.format("%s ( %s )", currencySymbol, priceFormat.format(order.walletCreditApplied));
                _cbCreditValue.setText(wallet);
            } else {
                _rowWalletCredits.setVisibility(View.GONE);
            }
            // The billing block opens and closes the detailed breakdown when tapped.
            _totalCalculationsLay.setOnClickListener(new ViewMoreToggleListener(this));

            // init address card widgets
            if (order.deliveryType.equalsIgnoreCase("Delivery")) {
                // only delivery orders need to have delivery addresses attached with them
                _addressCard.setVisibility(View.VISIBLE);

                // Opens the add-address flow, while the "more" link toggles the extra address
                // list.
                _addNewAddress.setOnClickListener(new AddAddressOpenListener(this));
                _moreAddress.setOnClickListener(new ChooseDeliveryToggleListener(this));

                // When on, a configured HTML message replaces the date, time and tab controls for
                // delivery orders.
                if (config.getBoolean("show_alt_delivery_time_msg")) {
                    _deliveryTimeLay.setVisibility(View.GONE);
                    _deliveryDateLay.setVisibility(View.GONE);
                    _tabs.setVisibility(View.GONE);
                    _altDeliverTime.setText(Html.fromHtml(config.getString("alt_delivery_time_text")));
                    _altDeliverTime.setVisibility(View.VISIBLE);
                }

                // Each list gets its own layout manager, because a RecyclerView rejects a layout
                // manager that is already attached to another one.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appActivity, LinearLayoutManager.VERTICAL, false);
                _deliverableRecyclerView.setLayoutManager(linearLayoutManager);
                // Turns off nested scrolling so these lists scroll with the enclosing layout.
                _deliverableRecyclerView.setNestedScrollingEnabled(false);

                deliverableAdapter = new DeliverableAddressAdapterV3(appActivity);
                // Taps in the deliverable list come back to onEdit, onDelete and onSelect below.
                deliverableAdapter.setListener(this);
                _deliverableRecyclerView.setAdapter(deliverableAdapter);

                LinearLayoutManager linearLayoutManager_ = new LinearLayoutManager(appActivity, LinearLayoutManager.VERTICAL, false);
                _unDeliverableRecyclerView.setLayoutManager(linearLayoutManager_);
                _unDeliverableRecyclerView.setNestedScrollingEnabled(false);

                unDeliverableAdapter = new UnDeliverableAddressAdapterV3(appActivity);
                _unDeliverableRecyclerView.setAdapter(unDeliverableAdapter);

                // The call is asynchronous. ChooseDeliveryAddressCallback receives the result.
                fetchDeliverableAddresses();
            } else {
                // Pickup orders carry no address, so the id is cleared to -1.
                _addressCard.setVisibility(View.GONE);
                order.addressId = -1;
            }
            // The previous order phone comes first. The user's stored phone is used only when that
            // is empty.
            _phoneNumber.setText(noSessionSp.getString("order_prev_phone", ""));

            if (_phoneNumber.getText().toString().length() == 0) {
                _phoneNumber.setText(sp.getString("userbiz.phone", ""));
            }

            // The next button's listener holds this fragment and drives the validate, fill and
            // navigate steps.
            _next.setOnClickListener(new ChooseDeliveryConfirmListener (this));
        }

        return view;
    }

    /**
     * Runs after onCreateView, so pickupMode and userAddresses are already loaded when the title
     * is chosen. With no addresses the title asks the user to add one.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (appActivity != null) {
            if (appActivity.getSupportActionBar() != null) {
                if (!pickupMode.get()) {
                    if (!AppUtils.isNullOrEmpty(userAddresses)) {
                        appActivity.getSupportActionBar().setTitle(R.string.choose_address_choose_delivery);
                    } else {
                        appActivity.getSupportActionBar().setTitle(R.string.choose_address_add_address);
                    }
                } else {
                    appActivity.getSupportActionBar().setTitle(R.string.choose_address_pickup_screen_title);
                }
            }
        }
    }

    /**
     * Needs store to be non-null, because store.id is sent with the auth header. The reply is
     * handled asynchronously by ChooseDeliveryAddressCallback.
     */
    public final void fetchDeliverableAddresses() {
        OrderingInterface orderingInterface = ApiClient.getRestAdapter().create(OrderingInterface.class);
        orderingInterface.getDeliverableAddress(AppUtils.getAuthHeader(BaseApplication.appContext, true), "" + store.id, new ChooseDeliveryAddressCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1111 returns a chosen TimeSlot. Code 9852 returns a saved address, which is
        // passed on through the event bus.
        switch (requestCode) {
            case 1111:
                if (resultCode == Activity.RESULT_OK) {
                    TimeSlot timeSlot = (TimeSlot) data.getSerializableExtra("time_slot");
                    // The chained assignment stores the start in both the order and the local
                    // variable used for the label.
                    String start = order.timeSlotStart = timeSlot.startTimeStr;
                    order.timeSlotEnd = timeSlot.endTimeStr;
                    // Labels the slot in 12-hour form, as "start - end".
                    String _time_slot = String.format("%s - %s", AppUtils.to12HourTime(start), AppUtils.to12HourTime(timeSlot.endTimeStr));
                    _deliveryTimeSlot.setText(_time_slot);
                }
                break;
            case 9852:
                if (resultCode == Activity.RESULT_OK) {
                    final UserAddress selectedAddress = (UserAddress) data.getSerializableExtra("address_saved");
                    // Posting the event, rather than setting the address directly, also reaches
                    // onAddressSelected here and any other registered subscriber.
                    EventBusHolder.bus.post(new AddressSelectEvent(selectedAddress));

                }
                break;
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (order != null) {
            // The address id is written back only when the order already has one, so a pickup
            // order (-1) keeps -1.
            if (order.addressId != -1) {
                if (selectedAddress != null) {
                    order.addressId = selectedAddress.id;
                }
            }
            if (AppUtils.isEmptyOrBlank(_phoneNumber.getText().toString(), true)) {
                order.phone = _phoneNumber.getText().toString();
            }
        }
    }

    // Implementation of time picker dialog interface
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Keeps baseDate's date and sets the chosen hour and minute. Only the label changes; the
        // value is read back from the text later by buildDeliveryDateTime.
        Calendar now = Calendar.getInstance();
        now.setTime(baseDate);
        now.set(Calendar.HOUR_OF_DAY, hourOfDay);
        now.set(Calendar.MINUTE, minute);
        _deliveryTime.setText(timeFormat.format(now.getTime()));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // The month arrives zero-based, as Calendar expects, and is set without conversion.
        Calendar ctDate = Calendar.getInstance();
        ctDate.setTime(baseDate);
        ctDate.set(Calendar.YEAR, year);
        ctDate.set(Calendar.MONTH, monthOfYear);
        ctDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // For today the current clock time stays, and any other day starts at 00:00:00, so slot
        // loading can tell today apart from a future day. baseDate itself is not changed.
        if (!AppUtils.isSameDay(baseDate, ctDate.getTime())) {
            // if it is not same day then set time to 12 AM
            ctDate.set(Calendar.HOUR_OF_DAY, 0);
            ctDate.set(Calendar.MINUTE, 0);
            ctDate.set(Calendar.SECOND, 0);
        }

        _deliveryDate.setText(dateFormat.format(ctDate.getTime()));

        // Slots depend on the date, so they are reloaded whenever the date changes.
        if (config.getBoolean("enable_time_slots")) {
            loadTimeSlots(ctDate.getTime());
        }
    }

    @Override
    public void onResume() {
        // Each resume resets the time label to now plus the lead time, replacing any time picked
        // earlier.
        super.onResume();
        Date deliveryTime = new Date();
        deliveryTime.setTime(deliveryTime.getTime() + minOffsetMillis);
        _deliveryTime.setText(timeFormat.format(deliveryTime));
    }

    /**
     * Switches the screen to slot mode. It hides the free time field and the tabs, shows the slot
     * row, and makes the date clickable through DatePickerClickListener2 with the
     * now-plus-lead-time date.
     */
    public void setupTimeSlots() {
        _deliveryTime.setVisibility(View.GONE);
        _deliveryTimeSlot.setVisibility(View.VISIBLE);
        _deliveryDate.setVisibility(View.VISIBLE);
        _deliveryTimeSlotHead.setVisibility(View.VISIBLE);
        if (!pickupMode.get()) {
            _deliveryTimeSlotHeadTitle.setText(getString(R.string.checkout_screen_delivery_timeslot_button_title));
        } else {
            _deliveryTimeSlotHeadTitle.setText(getString(R.string.checkout_screen_timeslot_pickup_header_title));
        }
        if (!pickupMode.get()) {
            deliverTimeHead.setText(R.string.delivery_address_screen_delivery_time_string);
        } else {
            deliverTimeHead.setText(R.string.choose_address_order_ready_for_pickup_between);
        }
        if (!pickupMode.get()) {
            _deliveryDateHint.setText(getString(R.string.select_address_screen_delivery_date));
        } else {
            _deliveryDateHint.setText(getString(R.string.select_address_screen_pickup_date));
        }

        _tabs.setVisibility(View.GONE);
        _deliveryDate.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_solid_window_bg_clr));

        // The shown date and the picker start at now plus the lead time, while the first slot load
        // below uses baseDate.
        Date selectedDate = new Date();
        selectedDate.setTime(selectedDate.getTime() + minOffsetMillis);

        final boolean enforceMinOffset = config.getBoolean("enforce_min_offset_time");

        _deliveryDate.setText(dateFormat.format(selectedDate));
        _deliveryDate.setOnClickListener(new DatePickerClickListener2(this, selectedDate, enforceMinOffset));
        // loading time slots for today
        loadTimeSlots(baseDate);
    }

    /**
     * Gets the slots for the date, then filterExpiredSlots trims the same list in place using the
     * lead time and the cart. The first remaining slot is preselected into the order. With none
     * left, the slot fields are cleared.
     */
    public final void loadTimeSlots(Date ctDate) {
        timeSlots = AppUtils.getAvailableSlots(ctDate, store, bizInfo);
        AppUtils.filterExpiredSlots(timeSlots, ctDate, minOffsetMillis, cart);
        if (!AppUtils.isNullOrEmpty(timeSlots)) {
            _deliveryTimeSlot.setVisibility(View.VISIBLE);
            _deliveryTimeSlot.setOnClickListener(new TimeSlotClickListener(this));
            _errNoTimeSlots.setVisibility(View.GONE);
            // Defaults the order to the earliest slot left after filtering.
            order.timeSlotStart = timeSlots.get(0).startTimeStr;
            order.timeSlotEnd = timeSlots.get(0).endTimeStr;
            String _time_slot = String.format("%s - %s", AppUtils.to12HourTime(timeSlots.get(0).startTimeStr), AppUtils.to12HourTime(timeSlots.get(0).endTimeStr));
            _deliveryTimeSlot.setText(_time_slot);
        } else {

            _errNoTimeSlots.setVisibility(View.VISIBLE);
            // Null slot bounds make validateSelection reject the selection with the time-slot
            // alert.
            order.timeSlotStart = null;
            order.timeSlotEnd = null;
            _deliveryTimeSlot.setText("-------------");
        }
    }

    /**
     * Call after validateSelection has passed. In delivery mode selectedAddress supplies the
     * address id and the display address; pickup clears both. In slot mode the delivery time is
     * the start of the shown date, since that pattern has no time.
     */
    public final void fillOrderFromSelection() {
        // read the stuff from edittext
        if (!pickupMode.get()) {
            order.addressId = selectedAddress.id;
            order.address = selectedAddress.getFullDisplayAddress();
        } else {
            order.addressId = -1;
            order.address = "";
        }
        order.phone = _phoneNumber.getText().toString();
        if (config.getBoolean("enable_time_slots")) {
            order.deliveryTime = buildDeliveryDateTime(true).getTime();
        } else {
            order.deliveryTime = buildDeliveryDateTime(false).getTime();
        }
    }

    /**
     * Adds the payment fragment on top of this one instead of replacing it, and records the step
     * on the back stack, so Back pops the payment screen and shows this one again.
     */
    public final void navigateToPayment() {
        final FragmentTransaction ft = appActivity.getSupportFragmentManager().beginTransaction();
        final ChoosePaymentFragmentV3 paymentFragment = new ChoosePaymentFragmentV3();
        ft.add(R.id.review_order_replacable_container, paymentFragment, null);
        ft.addToBackStack(ReviewOrderFragmentV3.class.getName());
        ft.commit();

    }

    /**
     * Passes the store id and the current selection's id to the address list screen. It starts
     * with startActivity, not for a result.
     */
    public final void openUserAddressActivity() {
        Intent intent = new Intent(appActivity, UserAddressActivity.class);
        intent.putExtra("store_id", store.id);
        intent.putExtra("address_saved", selectedAddress.id);
        startActivity(intent);
    }

    /**
     * Checks run in order (phone, address, slot or date and time, then the confirm prompt) and
     * stop at the first failure. Any failure shows an error and returns false. The phone is saved
     * before the later checks run, and deliveryType is lowercased even when the confirm dialog is
     * shown. True is returned only when every check passes and prompt_to_chk_address is on.
     */
    public final boolean validateSelection() {
        // check the phone number
        String phone = _phoneNumber.getText().toString();
        // The phone must pass Android's global number check before anything else is checked.
        if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
            _phoneNumberTxtInput.setError(getString(R.string.payment_screen_phone_number_invalid));
            return false;
        }
        _phoneNumberTxtInput.setError(null);

        final SharedPreferences sp;
        if (config.getBoolean("skip_login")) {
            sp = appActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        } else {
            sp = appActivity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        }
        // The phone is saved to the same preference file that onCreateView reads it from.
        final SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString("order_prev_phone", phone);
        spEditor.commit();

        // check address id
        if (AppUtils.isNullOrEmpty(userAddresses) && !order.deliveryType.equalsIgnoreCase("Pickup")) {
            addAddressFragment.submitAddress();
            return false;
        }
        // The default selectedAddress is a non-null object, so its id is checked for null or -1 as
        // well.
        if ((selectedAddress == null || selectedAddress.id == null || selectedAddress.id == -1) && !order.deliveryType.equalsIgnoreCase("Pickup")) {
            // show alert
            showAlert(getString(R.string.no_address_selected_error_alert_title), getString(R.string.no_address_selected_error_alert_message), null);
            return false;
        }

        // Slot mode needs both slot bounds, and a date that is not today must not lie in the past.
        // A date on today's calendar day always passes.
        if (config.getBoolean("enable_time_slots")) {
            if (AppUtils.isEmptyOrBlank(order.timeSlotStart, true) || AppUtils.isEmptyOrBlank(order.timeSlotEnd, true)) {
                showAlert(getString(R.string.payment_breakdown_delivery_time_slot), getString(R.string.payment_breakdown_select_valid_time_slot), null);
                return false;
            }
            // check date
            Date deliveryDate = buildDeliveryDateTime(true);
            Calendar deliveryCal = Calendar.getInstance();
            deliveryCal.setTime(deliveryDate);

            Calendar now = GregorianCalendar.getInstance();

            Date nowDate = new Date();
            now.setTime(nowDate);

            // Compares the year and day of year only; for example today at 00:00 and today at
            // 18:00 count as the same day.
            boolean isSameDay = deliveryCal.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
                    deliveryCal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);

            if (!isSameDay) {

                if (deliveryDate.before(nowDate)) {
                    showAlert(getString(R.string.payment_screen_invalid_date), getString(R.string.payment_screen_requested_date_cannot_be_in_past), null);
                    return false;
                }
            }
        } else {
            // validate date & time
            Date selectedDate = buildDeliveryDateTime(false);
            // Free-time mode rejects any moment before now, then checks the lead time.
            long now = System.currentTimeMillis();
            if (selectedDate.getTime() - now < 0) {
                // selected time is in the past
                showAlert(getString(R.string.payment_screen_invalid_date_time), getString(R.string.payment_screen_requested_date_cannot_be_in_past), null);
                return false;
            }

            // Shadows the field and is read straight from bizInfo, so the config fallback used in
            // onCreateView does not apply here.
            long minOffsetMillis;
            if (order.deliveryType.equalsIgnoreCase("Pickup")) {
                minOffsetMillis = bizInfo.pickupMinOffsetTime;
            } else {
                minOffsetMillis = bizInfo.deliveryMinOffsetTime;
            }
            long timeDiff = selectedDate.getTime() - now;

            // Gives 5 minutes of leeway. With a 30-minute lead time (1,800,000 ms) the limit is
            // 1,500,000 ms, so 26 minutes ahead passes and 24 minutes fails. The check runs only
            // when enforcement is on and the delivery lead time is under one day.
            if (config.getBoolean("enforce_min_offset_time") && (bizInfo.deliveryMinOffsetTime < (24 * 60 * 60 * 1000)) && (timeDiff < minOffsetMillis - (5 * 60 * 1000))) {
                // selected time should not be earlier than minimum offset, with a 5 minute leeway
                showAlert(order.deliveryType.equalsIgnoreCase("Pickup") ? getString(R.string.payment_screen_minimun_pickup_time_alert) : getString(R.string.payment_screen_minimum_delivery_time_alert), String.format(getString(R.string.payment_screen_requested_time_change), AppUtils.formatDuration(minOffsetMillis)), null);
                return false;
            }
        }
        // The type is lowercased here. The checks above compare "Pickup" ignoring case, so
        // calling this method again gives the same result.
        order.deliveryType = order.deliveryType.toLowerCase();
        // With prompt_to_chk_address off, a confirm dialog about the address is shown and false is
        // returned. The dialog's retry and change-address listeners decide what happens next.
        if (!config.getBoolean("prompt_to_chk_address")) {
            AppUtils.showAlertDialog(appActivity,
                    getString(R.string.payment_screen_confirm_delivery_address),
                    String.format(getString(R.string.payment_screen_should_we_use_the_default_address), selectedAddress, sp.getString("location_name", "")),
                    appActivity.getString(R.string.accept_alert_action_title),
                    new ChooseDeliveryRetryListener(this),
                    getString(R.string.payment_screen_change_address),
                    new DeliveryDismissClickListener(this));
            return false;
        } else {
            return true;
        }
    }

    /**
     * The given view goes to DialogFocusListener along with the fragment. Every call here passes
     * null.
     */
    public final void showAlert(String title, String msg, final View view) {
        new AlertDialog.Builder(appActivity)
                .setMessage(msg)
                .setTitle(title)
                .setPositiveButton(appActivity.getString(R.string.accept_alert_action_title), new DialogFocusListener(this, view))
                .create()
                .show();
    }

    /**
     * Rebuilds a Date from the displayed text, adding the current year because the "d MMM" pattern
     * has none. For example, "5 Mar" + 2024 + "10:30 AM" parses with "d MMM yyyy, hh:mm a". A date
     * that would then lie a day or more in the past (January picked in December) takes the next
     * year. If parsing fails it falls back to now.
     */
    public final Date buildDeliveryDateTime(boolean timeSlots) {
        Date deliveryDate = new Date();

        Calendar c = Calendar.getInstance();
        String dateString = _deliveryDate.getText().toString();
        String timeString = _deliveryTime.getText().toString();

        SimpleDateFormat df;
        String dateTimeString;
        if (timeSlots) {
            // skip the time from the picker, time slots carry their own times
            df = new SimpleDateFormat(String.format("%s yyyy", dateFormat.toPattern()));
            // No time of day is parsed, so "5 Mar 2024" gives 5 March at 00:00.
            dateTimeString = String.format("%s %d", dateString, c.get(Calendar.YEAR));
        } else {
            // On a 24-hour device the combined pattern is "d MMM yyyy, kk:mm", for example "5 Mar
            // 2024, 14:30".
            df = new SimpleDateFormat(String.format("%s yyyy, %s", dateFormat.toPattern(), timeFormat.toPattern()));
            dateTimeString = String.format("%s %d, %s", dateString, c.get(Calendar.YEAR), timeString);
        }
        try {
            deliveryDate = df.parse(dateTimeString);
            // Only dates more than 24 hours before now move to the next year; for example "2 Jan"
            // parsed on 28 December becomes 2 January of the following year.
            if (deliveryDate.getTime() < c.getTimeInMillis() - 24 * 60 * 60 * 1000L) {
                c.setTime(deliveryDate);
                c.add(Calendar.YEAR, 1);
                deliveryDate = c.getTime();
            }
        } catch (Exception e) {
            // On failure the result stays at the current time taken when the method started.
            Crashlytics.logException(e);
        }

        return deliveryDate;
    }


    @Override
    public void onDelete(DeliverableAddressV3 deliverableAddressV3) {
        // The adapter item is turned into a UserAddress so its id and tag can be used.
        final UserAddress address = AppUtils.toUserAddress(deliverableAddressV3, bizId);
        progressDialog.setMessage(getString(R.string.delete_address_api_call_activity_loader_title) + address.tag);
        progressDialog.show();
        OrderingInterface orderAPi = ApiClient.getRestAdapter().create(OrderingInterface.class);
        // AddressDeleteCallback receives the fragment and the address and handles the server's
        // reply.
        orderAPi.deleteUserAddress(AppUtils.getAuthHeader(BaseApplication.appContext, true), "" + address.id, new AddressDeleteCallback(this, address));
    }

    /**
     * Replaces the local address list with the one carried by the event, then asks the server
     * again for the deliverable split.
     */
    @Subscribe
    public void onNoUserAddressAlert(NoUserAddressEvent event) {
        userAddresses = event.getUserAddressList();
        fetchDeliverableAddresses();
    }

    @Override
    public void onEdit(DeliverableAddressV3 deliverableAddressV3) {

        // Editing happens in AddAddressActivityV3. It is started without a result, so
        // onActivityResult is not involved.
        UserAddress address = AppUtils.toUserAddress(deliverableAddressV3, bizId);

        Intent intent = new Intent(appActivity, AddAddressActivityV3.class);
        intent.putExtra("address_edit", address);
        appActivity.startActivity(intent);
        appActivity.overridePendingTransition(R.anim.activity_open,R.anim.activity_close);
    }

    /**
     * Only selectedAddress changes here. selectedAddressId and the order are not touched until
     * fillOrderFromSelection or onStop.
     */
    @Override
    public void onSelect(DeliverableAddressV3 deliverableAddressV3) {
        selectedAddress = AppUtils.toUserAddress(deliverableAddressV3, bizId);
    }

    /**
     * Static so listener objects can call it. It hides the address card, shows the inline layout,
     * and adds a new AddAddressFragmentV3 marked "hide_save" into it. Each call adds another
     * instance and replaces the stored reference.
     */
    public static void showAddAddressFragment(ChooseDeliveryFragmentV3 fragment) {
        fragment._addAddressLay.setVisibility(View.VISIBLE);
        fragment._addressCard.setVisibility(View.GONE);
        Bundle bundle = new Bundle();
        bundle.putString("frm_screen", "hide_save");
        fragment.addAddressFragment = AddAddressFragmentV3.newInstance(bundle);
        final FragmentTransaction ft = fragment.appActivity.getSupportFragmentManager().beginTransaction();
        ft.add(R.id.add_address_fragment, fragment.addAddressFragment, null);
        ft.commit();
    }

    /**
     * Pairs with the registration in onCreate, so no bus event reaches this fragment after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBusHolder.bus.unregister(this);
    }

    /**
     * Syncs the selection and its id from the event, and highlights it in the deliverable list
     * when that list exists. The adapter is null in pickup mode and before the view has been set
     * up.
     */
    @Subscribe
    public void onAddressSelected(AddressSelectEvent event) {
        selectedAddress = event.selectedAddress;
        selectedAddressId = selectedAddress.id;
        if (deliverableAdapter != null) {
            deliverableAdapter.selectAddressById(event.selectedAddress.id);
        }
    }
}

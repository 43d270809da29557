/*
 * Shows the bill for the cart's current order and the payment options allowed for it, then places
 * the order either directly or after an online payment. onCreateView reads the order from the Cart
 * singleton and the stored business and store data, fills the bill rows and builds a filtered
 * option list. proceedToPayment either saves the order at once or asks the server to start a
 * transaction; PaymentInitCallback then records the transaction id and payment URL, saves the
 * order as awaiting payment and prepares the gateway. startPaymentByGateway or startPaymentWebview
 * opens the gateway, a PaymentDoneEvent on the event bus reports the outcome, and
 * completeOrderPlacement clears the cart and shows the confirmation. The static helpers let
 * listener classes in another package read and change the fragment's shared state: the order,
 * payload, gateway, payment URL and reference, and the orderPlaced flag.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.razorpay.Checkout;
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
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;
import com.quavarex.whitelabel.base.models.network.PaymentInitResponse;
import com.quavarex.whitelabel.base.views.activities.OrderConfirmationActivityV3;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;
import com.quavarex.whitelabel.base.views.adapters.ChoosePaymentAdapterV3;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.api.PaymentInterface;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners2.RazorpayPaymentFragment;
import app.ui.listeners2.SimplAuthorizeListener;
import app.ui.listeners2.ChoosePaymentFinishListener;
import app.ui.listeners2.PaymentResponseCallback;
import app.ui.listeners2.PaymentErrorDismissListener;
import app.ui.listeners2.PaymentFinishListener;
import app.ui.listeners2.PaymentSubmitClickListener;
import app.ui.listeners2.PaymentRefreshClickListener;
import app.ui.listeners2.ViewMoreToggleListener2;
import app.ui.listeners2.PaymentActionClickListener;
import app.ui.listeners2.ChoosePaymentDismissListener;
import app.ui.listeners2.OrderSaveCallback;
import app.util.AppUtils;
import app.util.Cart;
import app.util.ApiClient;
import app.util.EventBusHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Keeps the checkout state in public fields so the listener classes can reach it; order,
 * amountInPaise, payload, paymentUrl, paymentRef and paymentGateway are filled in step by step
 * during the payment flow, and each must be set before the methods that read it run.
 */
public class ChoosePaymentFragmentV3 extends Fragment {
	public static final String LOG_TAG = AppUtils.createLogTag(ChoosePaymentFragmentV3.class);
	/**
	 * The order being paid for, taken from the Cart singleton in onCreateView and set to null once
	 * completeOrderPlacement has finished with it.
	 */
	public Order order;
	public AppCompatActivity activity;
	public SharedPreferences noOffersPrefs;
	/**
	 * Checkout options built by PaymentInitCallback for the "razorpay" gateway and completed with
	 * paymentRef in startPaymentByGateway.
	 */
	public JSONObject payload;
	public RestAdapter restAdapter;
	/**
	 * paymentGateway starts as the business's configured provider and may be replaced by the
	 * gateway type the server returns when a transaction starts; paymentUrl comes from the same
	 * response.
	 */
	public String paymentUrl, paymentGateway, paymentRef, currencySymbol, authToken;
	@BindView(R.id.view_more_lay)
	public LinearLayout _viewMoreLay;
	@BindView(R.id.view_more_img)
	public ImageView _viewMoreImg;
	@BindView(R.id.view_more_txt)
	public TextView _viewMoreTxt;

	@BindView(R.id.payment_options)
	public RecyclerView _paymentOptionsList;

	@BindView(R.id.err_layout)
	public LinearLayout _errLayout;
	@BindView(R.id.activity_choose_payment_lay)
	public RelativeLayout _choosePaymentLay;
	@BindView(R.id.choose_payment_disclaimer)
	public TextView _disclaimer;
	@BindView(R.id.err_hdr)
	public TextView _errHdr;
	@BindView(R.id.err_body)
	public TextView _errBody;
	@BindView(R.id.choose_payment_sub_total_amount)
	public TextView _subTotal;
	@BindView(R.id.choose_payment_tax_amount)
	public TextView _tax;
	@BindView(R.id.choose_payment_delivery_charge)
	public TextView _deliveryCharge;
	@BindView(R.id.choose_payment_packaging_charge)
	public TextView _packageCharge;
	@BindView(R.id.cashback_credits_amt)
	public TextView _cbCreditValue;
	@BindView(R.id.choose_payment_service_tax_amount)
	public TextView _serviceTax;
	@BindView(R.id.choose_payment_service_tax_rate)
	public TextView _serviceTaxRate;
	@BindView(R.id.choose_payment_total)
	public TextView _total;
	@BindView(R.id.choose_payment_alert_total)
	public ImageView _totalAlert;
	@BindView(R.id.choose_payment_total_disclaimer_lay)
	public LinearLayout _disclaimerLay;
	@BindView(R.id.zero_order_msg_block)
	public LinearLayout _zeroMsgBlock;
	@BindView(R.id.choose_payment_bottom_button)
	public TextView choosePaymentBottomButton;
	@BindView(R.id.choose_payment_discount)
	public TextView _discount;
	@BindView(R.id.row_wallet_credit)
	public LinearLayout _rowWalletCredits;
	@BindView(R.id.choose_payment_billing_lay)
	public LinearLayout _totalCalculationsLay;
	@BindView(R.id.choose_payment_discount_lay)
	public LinearLayout _discountLay;
	@BindView(R.id.choose_payment_delivery_lay)
	public LinearLayout _deliveryChargeLay;
	@BindView(R.id.choose_payment_billing_details)
	public LinearLayout _billingDetails;
	@BindView(R.id.choose_payment_packaging_charge_lay)
	public LinearLayout _packageChargeLay;
	@BindView(R.id.choose_payment_tax_lay)
	public LinearLayout _taxLay;
	@BindView(R.id.choose_payment_service_tax_rate_lay)
	public LinearLayout _serviceTaxLay;
	public ArrayList<String> paymentOptions;
	public ChoosePaymentAdapterV3 paymentOptionsAdapter;
	/**
	 * amountFormat drops trailing zeros (12.50 shows as 12.5, 12.00 as 12), while priceFormat
	 * always keeps two decimals (12.5 shows as 12.50).
	 */
	public DecimalFormat amountFormat = new DecimalFormat("#.##");
	public DecimalFormat priceFormat = new  DecimalFormat("0.00");
	/**
	 * Snapshot of order.payableAmt taken in onCreateView; proceedToPayment charges this value when
	 * the order has no coupon and refuses to start a transaction when it is zero.
	 */
	public float payableAmount = 0;
	public FirebaseRemoteConfig configManager;
	public ProgressDialog progressDialog;
	public Cart cartManager;
	public BizInfo bizInfo;
	/**
	 * Amount sent to the server and the gateways in the smallest currency unit: the rounded
	 * payable amount times 100, so 249.6 rounds to 250 and gives 25000.
	 */
	public int amountInPaise;
	public RazorpayPaymentFragment razorpayCheckout;
	public PaymentInterface paymentApi;
	public Store store;
	/**
	 * Set when a payment is reported successful through the redirection flow and cleared when a
	 * payment fails; it can also be set through setOrderPlaced. proceedToPayment refuses to run
	 * again while it is true.
	 */
	public boolean orderPlaced = false;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be an AppCompatActivity or this cast throws; every later step uses this
		// reference for dialogs, preferences and navigation.
		activity = (AppCompatActivity) context;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (activity != null && activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().setTitle("Choose Payment");
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here lets onPaymentDone receive PaymentDoneEvent posts; the matching
		// unregister is in onDestroyView.
		EventBusHolder.bus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_choose_payment, container, false);
		ButterKnife.bind(this, view);

		// Remote config supplies the currency symbol and the feature flags and messages checked
		// below.
		configManager = FirebaseRemoteConfig.getInstance();
		currencySymbol = configManager.getString("lbl_currency_symbol");
		if (activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		authToken = AppUtils.getAuthHeader(BaseApplication.appContext, true);

		cartManager = Cart.getInstance();
		// Read before the branches below; a null or empty map sends the screen to the error
		// layout.
		Map<?, ArrayList<CartItem>> items = cartManager.getItems();
		order = cartManager.getOrder();

		// Load the biz info
		bizInfo = AppUtils.readObjectFromFile(activity, "", BizInfo.class);
		
		if(bizInfo != null && bizInfo.paymentGatewayProvider != null) {
			paymentGateway = bizInfo.paymentGatewayProvider;
		}

		store = AppUtils.readObjectFromFile(activity, "store.ser", Store.class);

		// Kept aside for proceedToPayment, which charges this value when the order has no coupon.
		payableAmount = order.payableAmt;

		noOffersPrefs = activity.getSharedPreferences("shared_pref.no_offers", Context.MODE_PRIVATE);

		// Exactly one of three paths runs: a missing saved store shows an alert handled by
		// PaymentFinishListener; an empty cart or a zero subtotal shows the error layout and
		// finishes the activity; otherwise the bill and the payment options are built.
		if (store == null) {
			AppUtils.showAlertDialog(activity, getString(R.string.alert_no_store_title),
									 getString(R.string.alert_no_store_message), activity.getString(R.string.accept_alert_action_title), new PaymentFinishListener(ChoosePaymentFragmentV3.this),
									 null, null);
		} else if (items == null || items.size() == 0 || order.subtotalAmt == 0f) {
			Log.w(LOG_TAG, "Cart was null while displaying summary.");
			Crashlytics.log("Cart was null while displaying summary!");
			_errHdr.setText(getString(R.string.checkout_screen_no_cart_title));
			_errBody.setText(getString(R.string.checkout_screen_no_cart_body));
			_errLayout.setVisibility(View.VISIBLE);
			_choosePaymentLay.setVisibility(View.GONE);
			Toast.makeText(activity, R.string.payment_screen_unable_to_process_cart, Toast.LENGTH_LONG).show();
			// Bail
			activity.finish();
		} else {
			// A missing business record is logged and replaced by a default BizInfo, so the option
			// lookup below still has an object to call.
			if (bizInfo == null) {
				Crashlytics.logException(new IllegalStateException("Biz data was null. It really shouldn't be!"));
				bizInfo = new BizInfo();
			}
			
			// Not cancelable, so the user can't dismiss the loader while a server call or payment
			// is running; the checkout helper below shares this same dialog.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setCancelable(false);
			_subTotal.setText(currencySymbol + " " + String.format("", order.subtotalAmt));
			_tax.setText(currencySymbol + " " + amountFormat.format(order.totalItemTaxes));
			_deliveryCharge.setText(currencySymbol + " " + String.format("", order.deliveryCharge));
			_packageCharge.setText(currencySymbol + " " + String.format("", order.packagingCharge));
			_total.setText(currencySymbol + " " + String.format("", Math.round(order.payableAmt)));

			// Basic setup
			if (order.taxRate == 0f) {
				_serviceTaxRate.setText("0%");
				_serviceTax.setText(String.format("", currencySymbol));
				_serviceTaxLay.setVisibility(View.GONE);
			} else {
				_serviceTaxRate.setText(order.taxRate + "");
				// Service tax is a percentage of the subtotal only, e.g. a subtotal of 400 at rate
				// 5 gives 400 × 5 / 100 = 20.
				float taxCalculatedAmt = (order.subtotalAmt * order.taxRate) / 100;
				_serviceTax.setText(String.format("", taxCalculatedAmt));
				_serviceTaxLay.setVisibility(View.VISIBLE);
			}

			// The item-level tax row shows only when the total of those taxes is positive.
			if (order.totalItemTaxes > 0) {
				_taxLay.setVisibility(View.VISIBLE);
			} else {
				_taxLay.setVisibility(View.GONE);
			}

			// Zero delivery or packaging charges hide their rows instead of showing a zero amount.
			if (order.deliveryCharge == 0f) {
				_deliveryCharge.setText(String.format("", currencySymbol));
				_deliveryChargeLay.setVisibility(View.GONE);
			} else {
				_deliveryChargeLay.setVisibility(View.VISIBLE);
			}
			if (order.packagingCharge == 0f) {
				_packageCharge.setText(String.format("", currencySymbol));
				_packageChargeLay.setVisibility(View.GONE);
			} else {
				_packageChargeLay.setVisibility(View.VISIBLE);
			}
			// With the order_total_alert flag on, the alert icon and the total become tappable
			// through the payment listeners.
			if (configManager.getBoolean("order_total_alert")) {
				_totalAlert.setVisibility(View.VISIBLE);
				_totalAlert.setOnClickListener(new PaymentSubmitClickListener(ChoosePaymentFragmentV3.this));
				_total.setOnClickListener(new PaymentRefreshClickListener(ChoosePaymentFragmentV3.this));
			}
			if (configManager.getBoolean("order_total_disclaimer")) {
				_disclaimerLay.setVisibility(View.VISIBLE);
				_disclaimer.setText(configManager.getString("order_total_alert_msg"));
			}

			// The discount and wallet-credit rows show only for positive amounts, formatted with
			// two decimals.
			if (order.discountApplied > 0) {
				_discountLay.setVisibility(View.VISIBLE);
				_discount.setText(String.format("", currencySymbol, priceFormat.format(order.discountApplied)));
			} else {
				_discountLay.setVisibility(View.GONE);
			}

			if (order.walletCreditApplied > 0) {
				_rowWalletCredits.setVisibility(View.VISIBLE);
				_cbCreditValue.setText(String.format("", currencySymbol, priceFormat.format(order.walletCreditApplied)));
			} else {
				_rowWalletCredits.setVisibility(View.GONE);
			}
			// Each listener is given this fragment so it can act on this screen's state.
			_totalCalculationsLay.setOnClickListener(new ViewMoreToggleListener2(ChoosePaymentFragmentV3.this));
			choosePaymentBottomButton.setOnClickListener(new PaymentActionClickListener(ChoosePaymentFragmentV3.this));

			boolean allowCashPayments = configManager.getBoolean("allow_cash_for_order_checkout");

			// The business decides which options are offered; cash is allowed only if the remote
			// flag says so, and the remote default option is passed along.
			String[] paymentOptionsDefault = bizInfo.getPaymentOptions(allowCashPayments, configManager.getString("dflt_pymnt_opt"));

			paymentOptions = new ArrayList<>();
			Collections.addAll(paymentOptions, paymentOptionsDefault);

			SharedPreferences sharedPreferences = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);

			// An iterator is used so options can be removed during the loop. "simpl" in any case
			// is dropped unless the stored simpl_approved flag is set, and "prepaid" is dropped
			// when the apply_wallet_credits flag is on. The two tests can't both match one option,
			// so it.remove() is never called twice for the same element.
			for (Iterator<String> it = paymentOptions.iterator(); it.hasNext(); ) {
				String option = it.next();
				if (option.toLowerCase().equals("simpl") &&
					!sharedPreferences.getBoolean("simpl_approved", false))
					it.remove();

				if (configManager.getBoolean("apply_wallet_credits") && option.equals("prepaid"))
					it.remove();
			}

			for (int i = 0; i < paymentOptions.size(); i++) {
				String optionListLog = "payment option list " + paymentOptions.get(i) + paymentOptionsDefault.toString();
			}


			_paymentOptionsList.setLayoutManager(new LinearLayoutManager(activity));
			// The adapter shows the same list that selectPaymentOption indexes into, so positions
			// match between them.
			paymentOptionsAdapter = new ChoosePaymentAdapterV3(activity, paymentOptions, order,
															   ChoosePaymentFragmentV3.this);
			_paymentOptionsList.setAdapter(paymentOptionsAdapter);

			// The checkout helper shares the loader and is tagged with the "ordering" reference;
			// its order id and amount are set just before it opens.
			razorpayCheckout = new RazorpayPaymentFragment();
			razorpayCheckout.progressDialog = progressDialog;
			razorpayCheckout.reference = "ordering";

			// Preloads the Razorpay checkout before any payment is chosen.
			Checkout.preload(BaseApplication.appContext);

			// The payment API client is built once here and reused by proceedToPayment and
			// onPaymentDone.
			restAdapter = ApiClient.getRestAdapter();
			paymentApi = restAdapter.create(PaymentInterface.class);

			// Split each item's option groups into options to order and default options to remove
			for (CartItem cartItem : order.cartItems) {
				// Fresh lists are created on each pass, so running onCreateView again doesn't
				// duplicate entries. For example, an item with a default group [cheese] and a
				// non-default group [olives] ends with removal [cheese] and ordering [olives].
				if (!cartItem.isCombo()) {
					OrderItem orderItem = (OrderItem) cartItem;
					if (!AppUtils.isNullOrEmpty(orderItem.optionGroups)) {
						orderItem.optionsSelectedForOrdering = new ArrayList<>();
						orderItem.optionsSelectedForRemoval = new ArrayList<>();
						for (OrderItemOptionGroup optionGroup : orderItem.optionGroups) {
							if (optionGroup.isDefault) {
								orderItem.optionsSelectedForRemoval.addAll(optionGroup.options);
							} else {
								orderItem.optionsSelectedForOrdering.addAll(optionGroup.options);
							}
						}
					}
				} else {
					// Combos get the same split for every item in every combo group.
					OrderCombo orderCombo = (OrderCombo) cartItem;
					if (!AppUtils.isNullOrEmpty(orderCombo.comboGroups)) {
						for (OrderComboGroup comboGroup : orderCombo.comboGroups) {
							for (OrderComboItem comboItem : comboGroup.orderComboItemsList) {
								comboItem.optionsSelectedForOrdering = new ArrayList<>();
								comboItem.optionsSelectedForRemoval = new ArrayList<>();
								for (OrderItemOptionGroup optionGroup : comboItem.optionGroups) {
									if (optionGroup.isDefault) {
										comboItem.optionsSelectedForRemoval.addAll(optionGroup.options);
									} else {
										comboItem.optionsSelectedForOrdering.addAll(optionGroup.options);
									}
								}
							}
						}
					}
				}
			}

			// A fully covered order needs no gateway. The option list is hidden and the option is
			// preset to "prepaid" or "cash"; proceedToPayment sends both straight to saveOrder
			// without starting a transaction.
			if (order.payableAmt == 0) {
				_paymentOptionsList.setVisibility(View.GONE);
				_zeroMsgBlock.setVisibility(View.VISIBLE);
				if (configManager.getBoolean("apply_wallet_credits")) {
					order.paymentOption = "prepaid";
				} else {
					order.paymentOption = "cash";
				}
			} else {
				_paymentOptionsList.setVisibility(View.VISIBLE);
				_zeroMsgBlock.setVisibility(View.GONE);
			}
		}
		// Screen-view tracking runs on every path, including the no-store and empty-cart ones.
		Map<String, Object> params = AppUtils.mapOf("screen_name", "Payment options (Newton)");
		AnalyticsHub.track("SCREEN_VIEW",params);

		return view;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Ends the event subscription started in onCreate, so payment events stop reaching this
		// fragment once its views are gone.
		EventBusHolder.bus.unregister(this);
	}

	/**
	 * Reacts to a payment outcome posted on the event bus; the loader is shown as a verification
	 * step before the success and failure branches run.
	 */
	@Subscribe
	public void onPaymentDone(PaymentDoneEvent event) {
		// Ignore wallet reload payments
		if ("wallet_reload".equalsIgnoreCase(event.purpose)) {
			return;
		}

		if (progressDialog != null) {
			progressDialog.setMessage(getString(R.string.verify_transaction_api_call_activity_loader_title));

			if (!activity.isFinishing() && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}

		// A successful event needs both the server-side transaction id and the gateway payment id;
		// if either is missing it is reported as a failed transaction.
		if (event.status) {
			if (event.srvrSideTrxId != null && event.paymentId != null) {

				// In the redirection flow the order counts as placed at once, with event.pid used
				// as the order id, and no completion call goes to the server.
				if (event.redirectionFlow) {
					orderPlaced = true;
					completeOrderPlacement(event.pid);
					return;
				}

				// Make a call to the server to let it know the payment has been made
				//  successfully
				Callback callback = new PaymentResponseCallback(ChoosePaymentFragmentV3.this);
				paymentApi.completePayment(event.srvrSideTrxId, event.paymentId, 0, authToken, callback);
				return;
			}
			// Report error
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			String failedMessage = getString(R.string.order_trx_failed);
			AppUtils.showSnackbar(_choosePaymentLay, failedMessage,
								  activity.getResources().getColor(R.color.snackbar_error_bg), Snackbar.LENGTH_LONG);
			return;
		}

		// A failed payment clears orderPlaced so proceedToPayment can run again, but only while
		// the activity is alive and the loader exists.
		if (activity != null && !activity.isFinishing() && progressDialog != null) {
			progressDialog.dismiss();
			String retryMessage = getString(R.string.payment_screen_transaciton_failed_retry);
			AppUtils.showSnackbar(_choosePaymentLay, retryMessage,
								  activity.getResources().getColor(R.color.snackbar_error_bg), Snackbar.LENGTH_SHORT);
			orderPlaced = false;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the option list when "prepaid" is the selected option, so it redraws when the
		// user comes back to this screen.
		if (order != null && BizInfo.PaymentOptionText.prepaid.getText().equals(order.paymentOption)) {
			paymentOptionsAdapter.notifyDataSetChanged();
		}
	}

	// Accessors and actions used by the payment listeners and callbacks

	public static AppCompatActivity getHostActivity(ChoosePaymentFragmentV3 fragment) {
		return fragment.activity;
	}

	public static void onOrderPlaced(ChoosePaymentFragmentV3 fragment, String orderId) {
		fragment.completeOrderPlacement(orderId);
	}

	public static JSONObject getPayload(ChoosePaymentFragmentV3 fragment) {
		return fragment.payload;
	}

	public static FirebaseRemoteConfig getConfigManager(ChoosePaymentFragmentV3 fragment) {
		return fragment.configManager;
	}

	public static void launchWebview(ChoosePaymentFragmentV3 fragment) {
		fragment.startPaymentWebview();
	}

	public static String getPaymentRef(ChoosePaymentFragmentV3 fragment) {
		return fragment.paymentRef;
	}

	public static void launchPayment(ChoosePaymentFragmentV3 fragment) {
		fragment.startPaymentByGateway();
	}

	/**
	 * Refuses a second placement, checks the selected option, then either saves the order directly
	 * or starts a gateway transaction.
	 */
	public static void proceedToPayment(ChoosePaymentFragmentV3 fragment) {
		if (fragment.orderPlaced) {
			AppUtils.showSnackbar(fragment._choosePaymentLay, "Your order has already been placed.",
								  fragment.activity.getResources().getColor(R.color.snackbar_warning_bg), Snackbar.LENGTH_LONG);
		} else {
			String paymentOption = fragment.order.paymentOption;
			boolean isValidOption;
			// Null or "select" in any case counts as no choice and shows an alert instead of going
			// on.
			if (paymentOption != null && !paymentOption.equalsIgnoreCase("select")) {
				isValidOption = true;
			} else {
				String message = fragment.getString(R.string.payment_screen_select_valid_payment_option);
				AppUtils.showAlertDialog(fragment.activity, fragment.getString(R.string.payment_screen_select_payment_option),
										 message, fragment.activity.getString(R.string.accept_alert_action_title),
										 new ChoosePaymentDismissListener(fragment), null, null);
				isValidOption = false;
			}
			if (isValidOption) {
				// A coupon with no discount behind it is dropped before the order is sent.
				if (fragment.order.discountApplied == 0f) {
					fragment.order.coupon = null;
				}
				// Options other than payment_gateway, paytm and simpl, such as cash or prepaid,
				// need no transaction. Any old id and transaction id are cleared and the order is
				// saved for immediate placement.
				if (!fragment.order.paymentOption.equalsIgnoreCase("payment_gateway")
						&& !fragment.order.paymentOption.equalsIgnoreCase("paytm")
						&& !fragment.order.paymentOption.equalsIgnoreCase("simpl")) {
					Order currentOrder = fragment.order;
					currentOrder.id = null;
					currentOrder.trxId = null;
					fragment.saveOrder(false);
				} else {
					String bizToken = fragment.configManager.getString("");
					fragment.progressDialog.setMessage(fragment.getString(R.string.payment_screen_initiating_transcation));
					fragment.progressDialog.setCancelable(false);
					fragment.progressDialog.show();
					Order currentOrder = fragment.order;
					// With a coupon, the order's current payableAmt is charged; without one, the
					// snapshot from onCreateView is used. Either way the amount is rounded to a
					// whole unit before the conversion, e.g. 199.5 becomes 200 and then 20000.
					if (currentOrder.coupon != null) {
						currentOrder.payableAmt = Math.round(currentOrder.payableAmt);
						fragment.amountInPaise = (int) (fragment.order.payableAmt * 100f);
					} else {
						float payable = fragment.payableAmount;
						// A zero snapshot is treated as a coupon that didn't apply correctly, and
						// the transaction is not started.
						if (payable == 0f) {
							AppUtils.showSnackbar(fragment._choosePaymentLay,
												  fragment.getString(R.string.payment_screen_coupon_not_applied_properly),
												  R.color.snackbar_error_bg, Snackbar.LENGTH_LONG);
							return;
						}
						fragment.payableAmount = Math.round(payable);
						fragment.amountInPaise = (int) (fragment.payableAmount * 100f);
					}
					// The server receives "true" for the matching wallet and null otherwise.
					String paytmFlag = fragment.order.paymentOption.equals("paytm") ? "true" : null;
					String simplFlag = fragment.order.paymentOption.equals("simpl") ? "true" : null;
					// The callback keeps its own copy of the amount, so the checkout payload uses
					// the same value that was sent to the server.
					PaymentInitCallback callback = fragment.new PaymentInitCallback(fragment.amountInPaise);
					fragment.paymentApi.initiatePaymentForStore(bizToken, fragment.store.id, fragment.authToken,
																fragment.amountInPaise, "ordering",
																fragment.getString(R.string.pg_callback_url),
																paytmFlag, simplFlag, callback);
				}
			}
		}
	}

	public static int getAmountInPaise(ChoosePaymentFragmentV3 fragment) {
		return fragment.amountInPaise;
	}

	public static ProgressDialog getProgressDialog(ChoosePaymentFragmentV3 fragment) {
		return fragment.progressDialog;
	}

	public static Order getOrder(ChoosePaymentFragmentV3 fragment) {
		return fragment.order;
	}

	public static String getPaymentGateway(ChoosePaymentFragmentV3 fragment) {
		return fragment.paymentGateway;
	}

	public static RazorpayPaymentFragment getRazorpayCheckout(ChoosePaymentFragmentV3 fragment) {
		return fragment.razorpayCheckout;
	}

	/**
	 * Like the other setters here, it returns the value it stored so a caller can assign and use
	 * it in one expression.
	 */
	public static JSONObject setPayload(ChoosePaymentFragmentV3 fragment, JSONObject payload) {
		fragment.payload = payload;
		return payload;
	}

	public static void saveOrderWithState(ChoosePaymentFragmentV3 fragment, boolean keepWatch) {
		fragment.saveOrder(keepWatch);
	}

	public static String setPaymentUrl(ChoosePaymentFragmentV3 fragment, String paymentUrl) {
		fragment.paymentUrl = paymentUrl;
		return paymentUrl;
	}

	public static String setPaymentGateway(ChoosePaymentFragmentV3 fragment, String paymentGateway) {
		fragment.paymentGateway = paymentGateway;
		return paymentGateway;
	}

	public static boolean setOrderPlaced(ChoosePaymentFragmentV3 fragment, boolean orderPlaced) {
		fragment.orderPlaced = orderPlaced;
		return orderPlaced;
	}

	/**
	 * Shows the remote order_total_alert_msg text with only an accept button.
	 */
	public static void showTotalAlert(ChoosePaymentFragmentV3 fragment) {
		AppUtils.showAlertDialog(fragment.activity, null, fragment.configManager.getString("order_total_alert_msg"),
								 fragment.activity.getString(R.string.accept_alert_action_title), null, null, null);
	}

	public static String setPaymentRef(ChoosePaymentFragmentV3 fragment, String paymentRef) {
		fragment.paymentRef = paymentRef;
		return paymentRef;
	}

	public static void showAlert(ChoosePaymentFragmentV3 fragment, String title, String message, String posBtnMessage,
								 DialogInterface.OnClickListener posBtnClickListener, String negBtnMessage,
								 DialogInterface.OnClickListener negBtnClickListener) {
		fragment.showAlertDialog(title, message, posBtnMessage, posBtnClickListener, negBtnMessage, negBtnClickListener);
	}

	public static void logOrderPlaced(ChoosePaymentFragmentV3 fragment, String eventStatus, long eventPrice,
									  Order currentItem, String orderId) {
		fragment.logOrderPlacedEvent(eventStatus, eventPrice, currentItem, orderId);
	}

	public static void showActionAlert(ChoosePaymentFragmentV3 fragment, String title, String message, View view) {
		fragment.showAlertWithAction(title, message, view);
	}

	/**
	 * Stores the option at the given list position on the order and reveals the bottom button.
	 */
	public void selectPaymentOption(int position) {
		order.paymentOption = paymentOptions.get(position);
		choosePaymentBottomButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Sends the order to the server with the last saved location and a rounded payable amount;
	 * OrderSaveCallback gets keepWatch so it knows which flow it is serving.
	 */
	public final void saveOrder(boolean keepWatch) {
		progressDialog.show();

		OrderingInterface orderingInterface = restAdapter.create(OrderingInterface.class);
		SharedPreferences locationPrefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
		// Missing coordinates default to 0.
		order.lat = AppUtils.getDouble(locationPrefs, "location_lat", 0D);
		order.lng = AppUtils.getDouble(locationPrefs, "location_lng", 0D);
		order.payableAmt = Math.round(order.payableAmt);

		// keepWatch is true after a transaction has been started, so the order is stored as
		// awaiting_payment; false clears the state for an order placed without online payment.
		if (keepWatch) {
			order.state = "awaiting_payment";
			progressDialog.setMessage(getString(R.string.payment_screen_loader_title_checking_your_order));
		} else {
			order.state = null;
			progressDialog.setMessage(getString(R.string.payment_screen_loader_title_placing_your_order));
		}
		Callback saveCallback = new OrderSaveCallback(ChoosePaymentFragmentV3.this, keepWatch);

		orderingInterface.saveOrder(order, configManager.getString(""), authToken, saveCallback);
	}

	/**
	 * Builds a dialog whose message is parsed as HTML. The negative button appears only when a
	 * listener for it is given, and null button texts fall back to the standard accept and cancel
	 * labels.
	 */
	public final void showAlertDialog(String title, String message, String posBtnMessage, DialogInterface.OnClickListener
			posBtnClickListener,
								 String negBtnMessage, DialogInterface.OnClickListener negBtnClickListener) {

		SpannableString s = new SpannableString(message);
		Linkify.addLinks(s, Linkify.ALL);
		AlertDialog dialog = null;

		// Showing a dialog on a finishing activity can fail, so nothing is built in that case.
		if (activity.isFinishing())
			return;

		String positiveActionText = (posBtnMessage != null) ? posBtnMessage : activity
				.getString(R.string.accept_alert_action_title);
		String negativeActionText = (negBtnMessage != null) ? negBtnMessage : activity
				.getString(R.string.cancel_alert_action_title);

		if (negBtnClickListener != null) {
			dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(Html.fromHtml(s.toString()))
					.setPositiveButton(positiveActionText, posBtnClickListener)
					.setNegativeButton(negativeActionText, negBtnClickListener)
					.create();
		} else {
			dialog = new AlertDialog.Builder(activity)
					.setTitle(title)
					.setMessage(Html.fromHtml(s.toString()))
					.setPositiveButton(positiveActionText, posBtnClickListener)
					.create();
		}

		dialog.show();
		// The message view exists only after show(), so its links are made clickable once the
		// dialog is on screen.
		TextView dialogMsg = (TextView) dialog.findViewById(android.R.id.message);
		dialogMsg.setMovementMethod(LinkMovementMethod.getInstance());


	}

	/**
	 * The single button's PaymentErrorDismissListener receives the given view.
	 */
	public final void showAlertWithAction(String title, String message, View view) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setTitle(title)
				.setPositiveButton(activity.getString(R.string.accept_alert_action_title), new PaymentErrorDismissListener(
						ChoosePaymentFragmentV3.this, view))
				.create().show();
	}

	/**
	 * Opens the payment page in PaymentWebviewActivity with the amount in the smallest unit and
	 * the order's transaction id; without a URL it shows a toast and logs instead.
	 */
	public final void startPaymentWebview() {
		if (paymentUrl != null && paymentUrl.length() > 0) {
			Intent i = new Intent(activity, PaymentWebviewActivity.class);
			i.putExtra("payment_url", paymentUrl);
			i.putExtra("purpose", "ordering");
			i.putExtra("amount", amountInPaise);
			i.putExtra("", order.trxId);

			// The wallet extra is "paytm" when that option is chosen, otherwise "paytabs" when
			// that is the gateway, and absent in any other case.
			if(order.paymentOption.equals("paytm")) {
				i.putExtra("wallet", "paytm");
			} else if(paymentGateway.equals("paytabs")) {
				i.putExtra("wallet", "paytabs");
			}

			startActivity(i);
			// The loader is closed once the web page takes over, with a guard against a finishing
			// activity.
			if (progressDialog != null && !activity.isFinishing() && progressDialog.isShowing())
				progressDialog.dismiss();
		} else {
			Toast.makeText(activity, getString(R.string.payment_screen_unable_to_process_payment), Toast.LENGTH_SHORT).show();
			Crashlytics.log("The payment url is null");
		}
	}

	/**
	 * Opens the gateway for the selected option; payload, paymentRef, paymentUrl and order.trxId
	 * must already have been set when the transaction started.
	 */
	public final void startPaymentByGateway() {
		switch (order.paymentOption) {
			case "payment_gateway":
				if (paymentGateway.equalsIgnoreCase("razorpay")) {
					try {
						// The payment reference is added to the notes built in
						// PaymentInitCallback, and the amount is read back from the payload, so
						// checkout charges the same value that was sent to the server.
						payload.getJSONObject("notes").put("", paymentRef);
						String payloadString = "RZP payload:: " + payload.toString(4);

						razorpayCheckout.orderId = order.trxId;
						razorpayCheckout.amount = payload.getInt("amount");

						razorpayCheckout.open(activity, payload);
					} catch (Exception e) {
						// Checkout is not opened when the payload is incomplete
					}
				} else if(paymentGateway.equalsIgnoreCase("instamojo")) {
					startPaymentWebview();
				}
				break;

			case "paytm":
				startPaymentWebview();
				break;

			// Authorisation is requested for the amount in the smallest unit and tagged with the
			// transaction id; SimplAuthorizeListener handles the result.
			case "simpl":
				Simpl.getInstance()
						.authorizeTransaction(activity, amountInPaise)
						.addParam("order_id", order.trxId)
						.execute(new SimplAuthorizeListener(ChoosePaymentFragmentV3.this));
				break;

			default:
				Toast.makeText(activity, getString(R.string.payment_screen_invalid_payment_option_select_different),
							   Toast.LENGTH_LONG).show();
				break;
		}
	}

	/**
	 * Finishes a placed order: stops the loader, empties the cart, logs the event, stores the
	 * order as the last order, clears the no-offers preferences and shows the confirmation.
	 */
	public final void completeOrderPlacement(String orderId) {

		if(progressDialog != null && !activity.isFinishing())
			progressDialog.dismiss();
		cartManager.clearCart(BaseApplication.appContext);

		String message = getString(R.string.payment_screen_order_placed_success, orderId);
		boolean isPickupOrder = false;
		// Pickup orders get a message that names the store, and the time text is hidden on the
		// confirmation screen.
		if (order.deliveryType.equalsIgnoreCase("Pickup")) {
			message = String.format(getString(R.string.payment_screen_pickup_success_message), orderId, order.store.name);
			isPickupOrder = true;
		}

		// The payable amount is cast to a whole number for analytics, e.g. 250.0 becomes 250.
		logOrderPlacedEvent("success", (long) (order != null ? order.payableAmt : -1f), order, orderId);
		
		// The order is stored with its server id and a creation time before this method drops its
		// reference.
		order.id = orderId;
		order.created = new Date();
		AppUtils.serialiseToFile(BaseApplication.appContext, order, "last_order.ser");

		// Clear the "no_offers" list once the order is placed
		SharedPreferences.Editor noOffersEditor = noOffersPrefs.edit();
		noOffersEditor.clear();
		// commit() writes synchronously, so the list is cleared before the screen changes.
		noOffersEditor.commit();

		// The remote flag chooses between a separate confirmation screen, which also closes this
		// activity, and an in-place dialog, which may add an extra success message.
		if (configManager.getBoolean("show_order_confirmation_screen")) {
			Intent orderConfirmationIntent = new Intent(activity, OrderConfirmationActivityV3.class);
			orderConfirmationIntent.putExtra("order", order);
			orderConfirmationIntent.putExtra("orderConfirmationMsg", message);
			orderConfirmationIntent.putExtra("order_conf_hide_time_txt", isPickupOrder);
			startActivity(orderConfirmationIntent);
			activity.finish();
		} else {
			if (configManager.getString("order_success_msg_extra").length() > 0) {
				message += configManager.getString("order_success_msg_extra");
			}
			showAlertDialog(getString(R.string.payment_screen_order_placed), message, null,
							new ChoosePaymentFinishListener(ChoosePaymentFragmentV3.this), null, null);
		}
		// From here on the order is null, so no later step may read it.
		this.order = null;
		AppUtils.deleteFileIfExists(activity, "");
		// Posts a CartChangeEvent with no item and -1 on the bus after the cart has been cleared.
		EventBusHolder.bus.post(new CartChangeEvent(null, -1, OrderPaymentActivity.class));
	}

	/**
	 * The host activity must be a ReviewOrderActivityV3, because the reorder flag is read through
	 * this cast.
	 */
	public final void logOrderPlacedEvent(String eventStatus, long eventPrice, Order currentItem, String orderId) {
		AnalyticsHub.track("ORDER_PLACED",
						   AppUtils.mapOf("event_status", eventStatus,
										  "event_value", eventPrice,
										  "order", currentItem,
										  "order_id", orderId,
										  "is_reorder",((ReviewOrderActivityV3) activity).isReorder()));
	}

	/**
	 * Handles the server's answer to a transaction start and holds the requested amount in the
	 * smallest unit.
	 */
	private class PaymentInitCallback implements Callback {

		public int amount;


		public PaymentInitCallback(int amount) {
			this.amount = amount;
		}

		@Override
		public void success(Object o, Response response) {
			PaymentInitResponse paymentInitResponse = (PaymentInitResponse) o;
			// All work is skipped when the activity is finishing.
			if (!getHostActivity(ChoosePaymentFragmentV3.this).isFinishing()) {
				getProgressDialog(ChoosePaymentFragmentV3.this).dismiss();

				// A response with no transaction id counts as a failed start.
				if (paymentInitResponse.trxId == null) {
					int errorColor = getResources().getColor(R.color.snackbar_error_bg);
					AppUtils.showSnackbar(_choosePaymentLay,
										  getString(R.string.payment_screen_failed_to_initate_transcation),
										  errorColor, Snackbar.LENGTH_LONG);
				} else {
					// Stash order trx id
					getOrder(ChoosePaymentFragmentV3.this).trxId = paymentInitResponse.trxId;
					// Get the actual payment page URL
					setPaymentUrl(ChoosePaymentFragmentV3.this, paymentInitResponse.getRedirectUrl());
					// Update order state on the server
					saveOrderWithState(ChoosePaymentFragmentV3.this, true);

					// The gateway type from the response is used when present; otherwise the
					// business's configured provider stays.
					setPaymentGateway(ChoosePaymentFragmentV3.this,
									  paymentInitResponse.pgType == null ? getPaymentGateway(ChoosePaymentFragmentV3.this) : paymentInitResponse.pgType);
					
					// For "razorpay" only the checkout options are prepared here, and
					// startPaymentByGateway opens the checkout. For "paytabs" the payment page
					// opens at once.
					if(getPaymentGateway(ChoosePaymentFragmentV3.this).equals("razorpay")) {
						SharedPreferences prefs = getHostActivity(ChoosePaymentFragmentV3.this).getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);

						// The checkout key is replaced only when the server sends one.
						if(paymentInitResponse.pgKey != null) {
							getRazorpayCheckout(ChoosePaymentFragmentV3.this).setPublicKey(paymentInitResponse.pgKey);
						}

						try {
							setPayload(ChoosePaymentFragmentV3.this, new JSONObject());
							// The amount is this callback's stored value in the smallest unit,
							// matching what the server was asked for.
							getPayload(ChoosePaymentFragmentV3.this).put("amount", amount);
							getPayload(ChoosePaymentFragmentV3.this).put("currency", "");
							getPayload(ChoosePaymentFragmentV3.this).put("name", getConfigManager(ChoosePaymentFragmentV3.this).getString(""));
							getPayload(ChoosePaymentFragmentV3.this).put("description", "Order payment");
							getPayload(ChoosePaymentFragmentV3.this).put("image", getConfigManager(ChoosePaymentFragmentV3.this).getString("biz_logo_url"));

							JSONObject notes = new JSONObject();
							notes.put("", paymentInitResponse.trxId);
							notes.put("action", "ordering");
							notes.put("channel", "app_android");
							notes.put("store", getOrder(ChoosePaymentFragmentV3.this).store.name);
							notes.put("version", "");

							getPayload(ChoosePaymentFragmentV3.this).put("notes", notes);

							JSONObject theme = new JSONObject();
							theme.put("color", AppUtils.toHexColor(getResources().getColor(R.color.rzpThemeColor)));

							getPayload(ChoosePaymentFragmentV3.this).put("theme", theme);

							// Prefill comes from the user details in shared preferences, and each
							// one defaults to empty.
							JSONObject prefill = new JSONObject();
							prefill.put("email", prefs.getString("email", ""));
							prefill.put("contact", prefs.getString("userbiz.phone", ""));
							prefill.put("name", prefs.getString("name", ""));

							getPayload(ChoosePaymentFragmentV3.this).put("prefill", prefill);
						} catch (Exception exception) {
							// Any JSON failure is logged and its message shown; the payload may
							// then be only partly built.
							Crashlytics.logException(exception);
							Toast.makeText(getHostActivity(ChoosePaymentFragmentV3.this), exception.getMessage(),
										   Toast.LENGTH_SHORT).show();
						}
					} else if(getPaymentGateway(ChoosePaymentFragmentV3.this).equals("paytabs")) {
						launchWebview(ChoosePaymentFragmentV3.this);
					}
				}
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// A network or server failure closes the loader and shows a toast; the order's state
			// is left unchanged.
			getProgressDialog(ChoosePaymentFragmentV3.this).dismiss();
			Toast.makeText(BaseApplication.appContext, getString(R.string.payment_screen_failed_to_initate_payment),
						   Toast.LENGTH_SHORT).show();
		}
	}

}

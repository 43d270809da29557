/*
 * Runs a wallet screen that shows a balance, a hidden slide-up panel with the card number and a
 * time-based one-time code drawn as a CODE_128 barcode, and a paged transaction list. onCreateView
 * wires the views and starts a background network-time task whose completion draws the first code.
 * It then builds the OTP provider from a stored auth key and the remote-config business id. It
 * asks Retrofit for user info, answered through success or failure, and asks a service for
 * transactions, whose results arrive as Otto bus events in handleTransactionsList. onStart and
 * onStop create and stop a CountdownTimer, and the static accessors let helper listener classes
 * that receive this fragment read and drive its private state.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.events.WalletTransactionsEvent;
import com.quavarex.whitelabel.base.models.network.TransactionsResponse;
import com.quavarex.whitelabel.base.models.network.UserBizInfoResponse;
import com.quavarex.whitelabel.base.services.network.WalletApiService;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.api.UserInterface;
import com.quavarex.whitelabel.google.otp.OtpProvider;
import com.quavarex.whitelabel.google.otp.OtpSourceException;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.adapters.TransactionListAdapter;
import app.ui.listeners2.WalletActionListener;
import app.ui.listeners2.WalletAddMoneyClickListener;
import app.ui.listeners2.WalletBalanceListener;
import app.ui.listeners2.WalletDismissListener;
import app.ui.listeners2.WalletLoginClickListener;
import app.ui.listeners2.WalletRefreshListener;
import app.ui.listeners2.WalletRefreshListener2;
import app.ui.listeners2.WalletScrollListener;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.time.TimeUtils;
import com.quavarex.whitelabel.google.otp.CountdownTimer;
import com.quavarex.whitelabel.google.otp.NetworkTimeClient;
import com.quavarex.whitelabel.google.otp.OtpGenerator;
import com.quavarex.whitelabel.google.otp.TimeCorrectionStore;

import java.text.DecimalFormat;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.impl.client.DefaultHttpClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("deprecation")
public class WalletFragment extends Fragment implements Callback<UserBizInfoResponse>, CustomTabBarView.BackHandler {

	public static final String LOG_TAG = AppUtils.createLogTag(WalletFragment.class);
	/**
	 * Holds the window brightness captured in onCreateView; hidePanel writes it back after
	 * showPanel has forced full brightness.
	 */
	float originalBrightness = 0.5f;
	/**
	 * Set by showPanel and cleared by hidePanel; handleBackPress reads it to decide whether a back
	 * press closes the panel or passes through.
	 */
	private boolean panelVisible = false;
	private AppCompatActivity activity;
	private RelativeLayout hiddenPanel;
	private TextView balanceView;
	private Button payButton;
	private TextView payDoneView;
	private Button reloadButton;
	private TextView balanceLastUpdatedView;
	private TextView balanceLastUpdatedHiddenView;
	private ImageView barcodeView;
	private TextView cardNumberView;
	private TextView cardPinView;
	private RecyclerView transactionsList;
	private SwipeRefreshLayout swipeRefresh;
	/**
	 * Renders the fetched balance with exactly two decimals, so 12.5 becomes "12.50".
	 */
	private DecimalFormat balanceFormat = new DecimalFormat("0.00");
	private FirebaseRemoteConfig remoteConfig;
	private CountdownTimer pollingTask;
	/**
	 * Keeps the last shown code so that a failed generation in updateOtp repeats it rather than
	 * showing nothing.
	 */
	private String otpValue = "";
	/**
	 * Replaced in onCreateView by the card number stored in preferences, which updateBalanceInfo
	 * refreshes from the server.
	 */
	private String cardNumber = "NOT FOUND";
	private RelativeLayout transactionLayout;
	private ProgressBar transactionsLoader;
	private TextView transactionsLoaderText;
	private TransactionListAdapter adapter;
	private TransactionsResponse transactionsResponse;
	/**
	 * Paging cursor taken from the meta of the last non-empty transactions page; nextOffset starts
	 * at 0, so the first request asks for offset "0".
	 */
	private String nextPage;
	private int limit;
	private int nextOffset;
	private LinearLayout loadMoreLayout;
	/**
	 * Set true when a transactions request is sent and false when its bus event arrives; it is
	 * shared through getLoadingTransactions.
	 */
	private AtomicBoolean loadingTransactions = new AtomicBoolean(false);
	private OtpProvider otpProvider;
	private TimeCorrectionStore timeCorrectionStore;
	private LinearLayoutManager layoutManager;
	private OtpGenerator otpConfig;

	/**
	 * Returns the value it stores so a caller can assign and use it in one expression.
	 */
	public static int setNextOffset(WalletFragment fragment, int nextOffset) {
		fragment.nextOffset = nextOffset;
		return nextOffset;
	}

	/**
	 * Needs onAttach to have set activity and onCreateView to have found hiddenPanel; it slides
	 * the panel in, marks it visible and raises the window brightness to the maximum of 1.
	 */
	public static void showPanel(WalletFragment fragment) {
		Animation slide = AnimationUtils.loadAnimation(fragment.activity, R.anim.slide_view_up);
		fragment.hiddenPanel.startAnimation(slide);
		fragment.hiddenPanel.setVisibility(View.VISIBLE);
		fragment.panelVisible = true;
		// Change brightness
		final WindowManager.LayoutParams attributes = fragment.activity.getWindow().getAttributes();
		attributes.screenBrightness = 1;
		fragment.activity.getWindow().setAttributes(attributes);
	}

	public static TransactionListAdapter getAdapter(WalletFragment fragment) {
		return fragment.adapter;
	}

	public static LinearLayoutManager getLayoutManager(WalletFragment fragment) {
		return fragment.layoutManager;
	}

	public static RelativeLayout getTransactionLayout(WalletFragment fragment) {
		return fragment.transactionLayout;
	}

	public static ProgressBar getTransactionsLoader(WalletFragment fragment) {
		return fragment.transactionsLoader;
	}

	public static TextView getTransactionsLoaderText(WalletFragment fragment) {
		return fragment.transactionsLoaderText;
	}

	public static int getNextOffset(WalletFragment fragment) {
		return fragment.nextOffset;
	}

	public static TimeCorrectionStore getTimeCorrectionStore(WalletFragment fragment) {
		return fragment.timeCorrectionStore;
	}

	/**
	 * Generates the next OTP and shows it together with the card number and its barcode.
	 */
	public static void updateOtp(WalletFragment fragment) {
		// Starts from the previous code, so if the provider throws, the exception goes to
		// Crashlytics and the old code stays on screen.
		String otp = fragment.otpValue;
		try {
			otp = fragment.otpProvider.generateOtp("");
		} catch (OtpSourceException e) {
			Crashlytics.logException(e);
		}
		String card = fragment.cardNumber;
		// Views are touched only while attached, because this runs from onPostExecute, which can
		// arrive after the fragment has left its activity.
		if (fragment.isAdded()) {
			// The barcode payload joins card and code with a hyphen, so card "ab12" and code
			// "123456" give "ab12-123456"; the card view shows it uppercased but the barcode keeps
			// the original case.
			String barcodeContent = card + "-" + otp;
			fragment.cardNumber = card;
			fragment.otpValue = otp;
			fragment.cardNumberView.setText(fragment.cardNumber.toUpperCase());
			fragment.cardPinView.setText(fragment.otpValue);
			try {
				// Encodes an 800 by 200 pixel bitmap; if encoding fails the previous barcode image
				// stays.
				Bitmap barcode = AppUtils.encodeBarcodeBitmap(barcodeContent, BarcodeFormat.CODE_128, 800, 200);
				fragment.barcodeView.setImageBitmap(barcode);
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		fragment.setProgress(1.0);
	}

	public static void closePanel(WalletFragment fragment) {
		fragment.hidePanel();
	}

	public static String getNextPage(WalletFragment fragment) {
		return fragment.nextPage;
	}

	public static int getLimit(WalletFragment fragment) {
		return fragment.limit;
	}

	public static LinearLayout getLoadMoreLayout(WalletFragment fragment) {
		return fragment.loadMoreLayout;
	}

	public static FirebaseRemoteConfig getRemoteConfig(WalletFragment fragment) {
		return fragment.remoteConfig;
	}

	public static AppCompatActivity getHostActivity(WalletFragment fragment) {
		return fragment.activity;
	}

	public static void startReload(WalletFragment fragment) {
		fragment.openReload();
	}

	public static void refreshLatestInfo(WalletFragment fragment) {
		fragment.fetchLatestInfo();
	}

	public static AtomicBoolean getLoadingTransactions(WalletFragment fragment) {
		return fragment.loadingTransactions;
	}

	public static TransactionsResponse getTransactionsResponse(WalletFragment fragment) {
		return fragment.transactionsResponse;
	}

	public static void requestTransactions(WalletFragment fragment, String next, int offset) {
		fragment.loadTransactions(next, offset);
	}

	public static void updateCountdown(WalletFragment fragment, long remainingMillis) {
		double remaining = remainingMillis;
		// Converts the OTP time step to milliseconds, so with a 30000 ms step and 15000 ms
		// remaining the progress passed on is 0.5.
		double period = TimeUtils.toMillis(fragment.otpConfig.timeStep);
		fragment.setProgress(remaining / period);
	}

	public static boolean setApiCalled(WalletFragment fragment, boolean apiCalled) {
		return apiCalled;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be an AppCompatActivity. The layout manager is made here
		// because it needs a context and is then handed to the list in onCreateView.
		this.activity = (AppCompatActivity) activity;
		layoutManager = new LinearLayoutManager(this.activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.frag_wallet_screen, container, false);
		// The host may have no support action bar, in which case the title is left alone.
		if (activity.getSupportActionBar() != null) {
			activity.getSupportActionBar().setTitle(getString(R.string.drawer_menu_wallet));
		}

		balanceView = (TextView) rootView.findViewById(R.id.balance_view);
		hiddenPanel = (RelativeLayout) rootView.findViewById(R.id.hidden_panel);
		payButton = (Button) rootView.findViewById(R.id.btn_pay);
		payDoneView = (TextView) rootView.findViewById(R.id.bttn_pay_done);
		reloadButton = (Button) rootView.findViewById(R.id.btn_reload);
		balanceLastUpdatedView = (TextView) rootView.findViewById(R.id.balance_last_updated_view);
		balanceLastUpdatedHiddenView = (TextView) rootView.findViewById(R.id.balance_last_updated_hidden_view);
		barcodeView = (ImageView) rootView.findViewById(R.id.barcode_view);
		cardNumberView = (TextView) rootView.findViewById(R.id.card_number);
		cardPinView = (TextView) rootView.findViewById(R.id.card_pin);
		transactionsList = (RecyclerView) rootView.findViewById(R.id.wallet_transaction_list);
		LinearLayout loadTransactionsLay = (LinearLayout) rootView.findViewById(R.id.transactions_loading_lay);
		transactionsLoader = (ProgressBar) rootView.findViewById(R.id.transactions_loader);
		transactionsLoaderText = (TextView) rootView.findViewById(R.id.transactions_loader_txt);
		transactionLayout = (RelativeLayout) rootView.findViewById(R.id.transaction_lay);
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.transactions_load_more);
		transactionsList.setLayoutManager(layoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.list_item_separator));
		transactionsList.addItemDecoration(dividerItemDecoration);
		// The scroll listener receives this fragment and can reach the paging cursor and loading
		// flag through the static accessors.
		transactionsList.addOnScrollListener(new WalletScrollListener(this));
		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		setHasOptionsMenu(true);
		remoteConfig = FirebaseRemoteConfig.getInstance();

		// Captured before the panel can be opened, so hidePanel can restore whatever brightness
		// the window had.
		originalBrightness = activity.getWindow().getAttributes().screenBrightness;
		cardNumberView.setText(getString(R.string.home_screen_fetching_card_info));

		payButton.setOnClickListener(new WalletActionListener(this));
		payDoneView.setOnClickListener(new WalletRefreshListener(this));
		// Disable reload button in wallet screen
		if (remoteConfig.isEnabled("disable_wallet_reload")) {
            reloadButton.setVisibility(View.GONE);
		}
		reloadButton.setOnClickListener(new WalletAddMoneyClickListener(this));

		// Without in-store prepaid the pay button is hidden and the reload button takes the action
		// background with white text.
		if (!remoteConfig.isEnabled("in_store_prepaid_enabled")) {
            payButton.setVisibility(View.GONE);
			reloadButton.setBackgroundResource(R.drawable.btn_action);
			reloadButton.setTextColor(Color.WHITE);
		}

		// Get Network Time then Update OTP and timer
		new NetworkTimeTask().execute();

		// TOTP Setup
		SharedPreferences sharedPrefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
		// The OTP seed concatenates the stored auth key, the literal "00" and the remote-config
		// business id.
		String seed = sharedPrefs.getString("authKey", "") + "00" + remoteConfig.getString("biz_id");

		// Created after the network-time task is started, but onPostExecute runs on the main
		// thread only after onCreateView returns, so updateOtp finds otpProvider set.
		otpProvider = new OtpProvider(60, new TimeCorrectionStore(activity.getApplicationContext()), activity, seed);
		// Taking the generator and the correction store from the provider lets the countdown timer
		// in onStart and the network-time task use the same instances.
		otpConfig = otpProvider.otpGenerator;
		timeCorrectionStore = otpProvider.timeCorrectionStore;
		// TOTP Setup

		// Fetch stored card number
		cardNumber = sharedPrefs.getString("cardNumber", "Fetching card info...");

		// Fetching latest card info from API
		fetchLatestInfo();

		// forced initial load of transactions
		loadTransactions(null, nextOffset);

		// Registering with the bus
		EventBusHolder.bus.register(this);

		// Analytics
		AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Wallet"));

		// Pull-to-refresh is handed to a listener with this fragment; success and failure both
		// stop the spinner.
		swipeRefresh.setOnRefreshListener(new WalletRefreshListener2(this));
		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Pairs with the register call in onCreateView; any exception is reported to
			// Crashlytics instead of breaking view teardown.
			EventBusHolder.bus.unregister(this);
		} catch (Exception e) {
			Crashlytics.logException(new Throwable("WalletFragment is failed to unregister EventBus"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences sharedPrefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
		// Shows the stored balance, or "0" when none is stored, after the remote-config currency
		// symbol, so symbol "$" and stored "120.0" show "$ 120.0".
		String balance = sharedPrefs.getString("balance", "0");
		balanceView.setText(String.format("%s %s", remoteConfig.getString("lbl_currency_symbol"), balance));
	}

	@Override
	public void onStart() {
		super.onStart();

		// Any earlier timer is stopped first so that only one timer is running at a time.
		stopPolling();
		pollingTask = new CountdownTimer(otpConfig, timeCorrectionStore, 100L);
		pollingTask.listener = new WalletBalanceListener(this);
		pollingTask.start();
	}

	@Override
	public void onStop() {
		// Marks the timer stopped and drops the reference, the same steps as stopPolling.
		if (pollingTask != null) {
			// Clean up any pending polls
			pollingTask.stopped = true;
			pollingTask = null;
		}
		super.onStop();
	}

	private void stopPolling() {
		if (pollingTask != null) {
			pollingTask.stopped = true;
			pollingTask = null;
		}
	}

	/**
	 * Update Wallet screen info with the latest values fetched from API call
	 *
	 * @param userBizInfo Latest values fetched from the API
	 */
	private void updateBalanceInfo(UserBizInfo userBizInfo) {

		// Returns early when detached, since the views and the activity may no longer be usable.
		if (!isAdded()) {
			return;
		}

		if (userBizInfo == null) {
			return;
		}

		SharedPreferences sharedPrefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
		// The display string uses two decimals, while preferences get the raw float through string
		// concatenation below.
		String balance = balanceFormat.format(userBizInfo.balance);

		String currentBalanceString = sharedPrefs.getString("balance", "0");
		// A stored balance containing a comma is cut at its first comma and written back, so
		// "45,00" becomes "45" before parsing.
		if (currentBalanceString.contains(",")) {
			// just swallow everything after the comma
			int idx;
			if (currentBalanceString.contains(",")) {
				idx = currentBalanceString.indexOf(",");
			} else {
				idx = -1;
			}
			if (idx != -1) {
				currentBalanceString = currentBalanceString.substring(0, idx);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("balance", currentBalanceString);
				editor.apply();
			}
		}
		// parseFloat throws NumberFormatException if the stored text is not numeric.
		float currentBalance = Float.parseFloat(currentBalanceString);

		String eventStatus = null;
		float eventValue = 0;
		// Stored 100 and fetched 80 give status "reload" with value 20, stored 80 and fetched 100
		// give "purchase" with value 20, and equal balances send no event; the long cast drops the
		// fraction, so 20.75 is sent as 20.
		if (currentBalance > userBizInfo.balance) {
			eventValue = currentBalance - userBizInfo.balance;
			eventStatus = "reload";
		} else if (currentBalance < userBizInfo.balance) {
			eventValue = userBizInfo.balance - currentBalance;
			eventStatus = "purchase";
		}
		if (eventStatus != null) {
			AnalyticsHub.track("WALLET_PURCHASE", AppUtils.mapOf("event_status", eventStatus, "event_value", (long) eventValue));
		}

		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putString("balance", "" + userBizInfo.balance);
		editor.putString("points", "" + userBizInfo.points);
		// Only the first card number is kept, so cardNumbers must contain at least one entry.
		editor.putString("cardNumber", userBizInfo.cardNumbers[0]);
		Time today = new Time(Time.getCurrentTimezone());
		today.setToNow();
		// The timestamp is formatted as 12-hour time with am or pm, then day, short month name and
		// year.
		editor.putString("userInfoUpdated", today.format("%l:%M %P, %d %b %Y"));
		// Uses commit, which writes synchronously, before the same values are read back below.
		editor.commit();

		String updatedOn = sharedPrefs.getString("userInfoUpdated", "Never");
		balanceLastUpdatedView.setText(updatedOn);
		// The hidden panel label gets the last-update message, a blank line, and then the time.
		balanceLastUpdatedHiddenView.setText(activity.getString(R.string.barcode_screen_last_qr_update_message) + " \n\n" + updatedOn);
		balanceView.setText(String.format("%s %s", remoteConfig.getString("lbl_currency_symbol"), balance));
	}

	@Override
	public void success(UserBizInfoResponse userBizInfoResponse, Response response) {
		// Only the first returned entry is used; a null list shows a toast if the fragment is
		// attached.
		if (userBizInfoResponse.userBizInfos != null) {
			UserBizInfo userBizInfo = userBizInfoResponse.userBizInfos.get(0);
			updateBalanceInfo(userBizInfoResponse.userBizInfos.get(0));
		} else {
			if (isAdded()) {
				Toast.makeText(activity, R.string.wallet_screen_unable_to_retrieve_latest_balance_information, Toast.LENGTH_SHORT).show();
			}
		}
		// Runs on both paths, so a refresh started by pull-to-refresh always ends.
		swipeRefresh.setRefreshing(false);
	}

	@Override
	public void failure(RetrofitError error) {
		if (isAdded()) {
			String message = getString(R.string.wallet_screen_unable_to_retrieve_latest_balance_information);
			// A 401 appends the session-expired text; any other failure, including one with no
			// response, appends the connection text.
			if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
				message = message + getString(R.string.session_expired_login_again);
			} else {
				message = message + getString(R.string.api_error_cant_connect_to_internet);
			}
			Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
		}
		swipeRefresh.setRefreshing(false);
	}

	private void setProgress(double v) {
		// No progress indicator is shown
	}

	public void loadTransactions(String next, int offset) {
		// The flag is raised before the call. The result arrives as a WalletTransactionsEvent on
		// the bus, not as a return value, and the offset is sent as a decimal string.
		loadingTransactions.set(true);
		WalletApiService.fetchTransactions(AppUtils.getAuthHeader(activity, true), next, Integer.toString(offset));
	}

	@Subscribe
	public void handleTransactionsList(WalletTransactionsEvent transactionsEvent) {
		// Clears the loading state and hides the loader and the load-more row before looking at
		// the result, so every outcome ends the loading display.
		loadingTransactions.set(false);
		transactionsLoader.setVisibility(View.GONE);
		loadMoreLayout.setVisibility(View.GONE);
		if (!transactionsEvent.isError) {
			if (transactionsEvent.transactionList != null) {
				if (!transactionsEvent.transactionList.transactions.isEmpty()) {
					// Sucessfully got the list
					transactionLayout.setVisibility(View.VISIBLE);
					transactionsLoader.setVisibility(View.GONE);
					transactionsLoaderText.setVisibility(View.GONE);
					// The first non-empty page creates the adapter over this response. Later pages
					// are appended to that same response's list and the adapter is notified, so
					// the first response object acts as the growing backing list.
					if (adapter == null) {
						adapter = new TransactionListAdapter(getActivity(), transactionsEvent.transactionList);
						transactionsResponse = transactionsEvent.transactionList;
						transactionsList.setAdapter(adapter);
					} else {
						transactionsResponse.transactions.addAll(transactionsEvent.transactionList.transactions);
						adapter.notifyDataSetChanged();
					}
					// The cursor advances only on non-empty pages; an empty page leaves it where
					// it was.
					nextOffset = transactionsEvent.transactionList.meta.getNextOffset();
					nextPage = transactionsEvent.transactionList.meta.next;
					limit = transactionsEvent.transactionList.meta.limit;
					String previous = transactionsEvent.transactionList.meta.previous;
				} else {
					transactionsLoaderText.setVisibility(View.GONE);
				}
			} else {
				// A null list and an error event both show the same failure text.
				transactionsLoaderText.setText(activity.getString(R.string.wallet_transaction_call_fail_msg));
			}
		} else {
			transactionsLoaderText.setText(activity.getString(R.string.wallet_transaction_call_fail_msg));
		}
	}

	/**
	 * If user isn't logged in will ask user to login.
	 *
	 * @param fragment the wallet fragment showing the prompt
	 * @return true if user is logged in & false if user is not logged in
	 */
	public static boolean checkLoggedIn(WalletFragment fragment) {
		// Returns false after showing a dialog whose accept and cancel listeners receive the
		// fragment; callers are expected to stop their action on false.
		boolean loggedIn = true;
		if (!AppUtils.isUserLoggedIn(fragment.activity.getApplicationContext())) {
			WalletLoginClickListener positiveListener = new WalletLoginClickListener(fragment);
			AppUtils.showAlertDialog(fragment.activity,
					fragment.getResources().getString(R.string.user_login_prompt_alert_title),
					fragment.getResources().getString(R.string.user_login_prompt_alert_message),
					fragment.activity.getString(R.string.accept_alert_action_title),
					positiveListener,
					fragment.getActivity().getString(R.string.cancel_alert_action_title),
					new WalletDismissListener(fragment));
			loggedIn = false;
		}
		return loggedIn;
	}

	/**
	 * Fetches latest biz and user info from the API
	 */
	public void fetchLatestInfo() {

		// Does nothing when detached or when no user is logged in, so a logged-out screen keeps
		// its stored values.
		if (!isAdded()) {
			return;
		}
		if (!AppUtils.isUserLoggedIn(activity.getApplicationContext())) {
			return;
		}

		updateBalanceInfo(null);
		// Actual API call

		String auth = AppUtils.getAuthHeader(activity, true);
		// Builds the service from the shared rest adapter on each call; Retrofit delivers the
		// reply to this fragment's success or failure.
		UserInterface service = ApiClient.getRestAdapter().create(UserInterface.class);
		service.latestInfo(remoteConfig.getString("biz_id"), auth, this);
	}

	public void hidePanel() {
		// Reverses showPanel: it slides the panel out, restores the captured brightness and asks
		// for fresh user info so the balance is updated once the panel closes.
		Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_view_down);
		hiddenPanel.startAnimation(slide);
		hiddenPanel.setVisibility(View.GONE);
		// Restore brightness
		final WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
		attributes.screenBrightness = originalBrightness;
		activity.getWindow().setAttributes(attributes);
		fetchLatestInfo();
		panelVisible = false;
	}

	public void openReload() {
		// Opens ReloadActivity on top of the current screen.
		Intent reloadIntent = new Intent(activity, ReloadActivity.class);
		startActivity(reloadIntent);
	}

	@Override
	public boolean handleBackPress() {
		// Returning true consumes the back press only while the panel is open; otherwise the host
		// handles it.
		if (!panelVisible) {
			return false;    // Handling of this back request is not our concern
		} else {
			// Ok we're in the panel place. Take care of this
			hidePanel();
			return true;
		}
	}

	// Network Request to get time
	private class NetworkTimeTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			// A new HTTP client is created for each run and used only for this one time request.
			DefaultHttpClient oneShotClient = new DefaultHttpClient();
			NetworkTimeClient ntc = new NetworkTimeClient(oneShotClient);
			try {
				long ntpTimestamp = ntc.getNetworkTime();
				long localTimestamp = System.currentTimeMillis();
				// The offset between network and device time is rounded to whole minutes, so 90000
				// ms ahead gives 1.5 and rounds to 2, while 29000 ms gives 0.
				long diff = ntpTimestamp - localTimestamp;
				//change corrections to minutes
				int newCorrection = (int) Math.round((double) diff / (60 * 1000));
				// The current value is read through a new store built on the application context.
				// A changed correction is written through the fragment's shared store, which the
				// OTP provider also uses.
				long currentCorrection = new TimeCorrectionStore(getHostActivity(WalletFragment.this).getApplicationContext()).getTimeCorrectionMinutes();
				if (newCorrection != currentCorrection) {
					getTimeCorrectionStore(WalletFragment.this).setTimeCorrectionMinutes(newCorrection);
				}
			} catch (Exception e) {
				// Network time call fail
			}
			// Any exception leaves the stored correction unchanged, and onPostExecute still runs
			// and draws a code.
			return null;
		}

		@Override
		protected void onPostExecute(Void data) {
			// Runs on the main thread, so updateOtp can update the views with the corrected time.
			updateOtp(WalletFragment.this);
			setApiCalled(WalletFragment.this, false);
		}
	}
}

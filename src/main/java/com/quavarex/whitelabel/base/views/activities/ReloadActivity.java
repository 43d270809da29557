/*
 * Runs the wallet top-up screen. onCreate loads remote config, the cached business info, the auth
 * header and the payment API, shows the saved balance and registers on the event bus. Tapping
 * reload either opens a picker, when more than one reload option exists, or goes straight to
 * ReloadWalletListener. startPayment then asks the server for a transaction. The outcome comes
 * back as a PaymentDoneEvent: failures are reported, redirect payments go straight to
 * refreshBalance, and the rest are confirmed with completePayment first. reloadDone links
 * refreshBalance to onUserBizInfoFetch, which saves the new balance, clears the field and finishes
 * if asked to.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.PaymentInterface;
import com.razorpay.Checkout;
import com.squareup.otto.Subscribe;

import java.util.List;

import app.analytics.AnalyticsHub;
import app.ui.listeners.PaymentOptionDialogListener;
import app.ui.listeners.ReloadItemListener;
import app.ui.listeners.ReloadPaymentCallback;
import app.ui.listeners.ReloadPaymentCallback2;
import app.ui.listeners.ReloadPaymentResponseCallback;
import app.ui.listeners.ReloadTagClickListener;
import app.ui.listeners.ReloadWalletListener;
import app.ui.listeners2.RazorpayPaymentFragment;
import app.util.ApiClient;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Wallet top-up. The amount ("amt_to_reload" prefills it) is paid online with the reload purpose;
 * once the server confirms the payment the balance is fetched again and, with "finish_when_done",
 * the screen closes.
 */
public class ReloadActivity extends AppCompatActivity {
    public static final String TAG = AppUtils.createLogTag(ReloadActivity.class);

    public View _hiddenPanel;
    public TextView _lblMaxPrepaidBalance;
    public EditText _reloadAmtTxt;
    public TextView _currBalance;

    public FirebaseRemoteConfig appConfig;
    public BizInfo bizInfo;
    /**
     * Shares this screen's progress dialog and is tagged with the same purpose string that
     * onPaymentDone filters on.
     */
    public RazorpayPaymentFragment checkout;
    public ProgressDialog progressDialog;
    public PaymentInterface paymentApi;
    public String authToken;
    /**
     * Read from "finish_when_done"; when set, the screen closes after the balance has been
     * refreshed following a reload.
     */
    public boolean finishWhenDone;
    /**
     * True only between refreshBalance and the next user biz info event, so balance refreshes that
     * no reload triggered never close the screen.
     */
    public boolean reloadDone;
    /**
     * Millisecond timestamp set once per payment attempt and attached to that attempt's analytics
     * events.
     */
    public long requestId;
    public String gateway;

    /**
     * Lists the wallet reload options by their display text.
     */
    public static class PaymentOptionAdapter extends ArrayAdapter<String> {
        public PaymentOptionAdapter(Context context, List<String> options) {
            super(context, android.R.layout.simple_list_item_1, options);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            // Each item must be the name of a BizInfo.PaymentOptionText constant, or valueOf
            // throws. The row shows that constant's getText rather than the raw name.
            view.setText(BizInfo.PaymentOptionText.valueOf(getItem(position)).getText());
            return view;
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        Context ctx = BaseApplication.localeManager.wrapContext(base);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(ctx));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reload);
        appConfig = FirebaseRemoteConfig.getInstance();
        // When this comes back null, onCreate fetches categories instead and waits for
        // onCategoriesFetched.
        bizInfo = AppUtils.readObjectFromFile(getApplicationContext(), "biz_info.ser", BizInfo.class);
        authToken = AppUtils.getAuthHeader(this, true);
        paymentApi = ApiClient.getRestAdapter().create(PaymentInterface.class);
        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a request is in flight.
        progressDialog.setCancelable(false);
        checkout = new RazorpayPaymentFragment();
        checkout.progressDialog = progressDialog;
        checkout.reference = "wallet_reload";
        // Warms up the Razorpay checkout before the first payment is started.
        Checkout.preload(BaseApplication.appContext);

        _hiddenPanel = findViewById(R.id.hidden_panel);
        _lblMaxPrepaidBalance = findViewById(R.id.lbl_max_reload);
        _reloadAmtTxt = findViewById(R.id.reload_amt);
        _currBalance = findViewById(R.id.curr_bal);
        // The three quick-amount buttons share one listener.
        ReloadTagClickListener tagListener = new ReloadTagClickListener(this);
        findViewById(R.id.pay_low).setOnClickListener(tagListener);
        findViewById(R.id.pay_mid).setOnClickListener(tagListener);
        findViewById(R.id.pay_high).setOnClickListener(tagListener);

        finishWhenDone = getIntent().getBooleanExtra("finish_when_done", false);
        float amountToReload = getIntent().getFloatExtra("amt_to_reload", 0f);
        if (amountToReload > 0) {
            // A fractional prefill is rounded up, so 149.2 shows as 150. Zero or a missing extra
            // leaves the field empty.
            _reloadAmtTxt.setText(String.valueOf((int) Math.ceil(amountToReload)));
        }
        showBalance();
        // Registered before the categories request below is sent, so its answer cannot arrive
        // before this screen is listening.
        EventBusHolder.bus.register(this);
        if (bizInfo != null) {
            offerPaymentOptions();
        } else {
            // No catalogue loaded on this install yet: the categories answer carries the business
            // info, handled in onCategoriesFetched.
            OrderingApiService.fetchCategories(AppUtils.getAuthHeader(this, false), "no-cache", 1);
        }
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Reload wallet"));
    }

    public void offerPaymentOptions() {
        List<String> options = getPaymentOptions(this);
        // More than one option opens a picker over them; one option or none goes straight to
        // ReloadWalletListener. bizInfo must already be set, and both callers make sure of that.
        if (options.size() > 1) {
            findViewById(R.id.bttn_reload).setOnClickListener(new ReloadItemListener(this, new PaymentOptionAdapter(this, options)));
        } else {
            findViewById(R.id.bttn_reload).setOnClickListener(new ReloadWalletListener(this));
        }
    }

    @Subscribe
    public void onCategoriesFetched(FetchCategoriesEvent event) {
        // Only the first answer carrying business info is used, so the reload button's listener is
        // not replaced on later answers.
        if (bizInfo == null && event.bizInfo != null) {
            bizInfo = event.bizInfo;
            offerPaymentOptions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so a destroyed screen no longer receives
        // events.
        EventBusHolder.bus.unregister(this);
    }

    public void showBalance() {
        // Currency symbol from remote config followed by two decimals; a saved balance of "250"
        // shows as the symbol then 250.00.
        _currBalance.setText(appConfig.getString("lbl_currency_symbol") + String.format("%.2f", getBalance(this)));
    }

    public static FirebaseRemoteConfig getAppConfig(ReloadActivity activity) {
        return activity.appConfig;
    }

    public FirebaseRemoteConfig getAppConfig() {
        return appConfig;
    }

    public static BizInfo getBizInfo(ReloadActivity activity) {
        return activity.bizInfo;
    }

    public static List<String> getPaymentOptions(ReloadActivity activity) {
        return activity.bizInfo.getWalletReloadOpts();
    }

    public RazorpayPaymentFragment getCheckout() {
        return checkout;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public static ProgressDialog getProgressDialog(ReloadActivity activity) {
        return activity.progressDialog;
    }

    /**
     * The wallet balance last saved from the user biz info.
     */
    public static float getBalance(ReloadActivity activity) {
        // The balance is stored as a string and defaults to "0.0" when absent; a stored value that
        // is not a number makes parseFloat throw.
        return Float.parseFloat(activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE).getString("balance", "0.0"));
    }

    /**
     * The most the wallet may hold after a reload.
     */
    public static float getMaxReloadAmount(ReloadActivity activity) {
        // Remote config's double is narrowed to float to match the balance arithmetic.
        return (float) activity.appConfig.getDouble("max_prepaid_balance");
    }

    /**
     * The amount typed in; 0 when the field is empty or not a number.
     */
    public float getEnteredAmount() {
        try {
            // Surrounding spaces are trimmed first, so " 200 " reads as 200.
            return Float.parseFloat(_reloadAmtTxt.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static boolean validateAmount(ReloadActivity activity) {
        float amount = activity.getEnteredAmount();
        // The amount must be at least 1 and must not push the balance past the maximum. With
        // balance 300 and max 2000, 1700 passes, while 1701 and 0.5 both fail. The error then
        // reads "Enter an amount from 1 to 1700".
        if (amount < 1 || amount + getBalance(activity) > getMaxReloadAmount(activity)) {
            activity._reloadAmtTxt.setError(String.format("Enter an amount from 1 to %.0f",
                    getMaxReloadAmount(activity) - getBalance(activity)));
            return false;
        }
        return true;
    }

    public void showPaymentOptions(PaymentOptionAdapter adapter) {
        // Picking a row hands the choice to PaymentOptionDialogListener.
        new AlertDialog.Builder(this).setTitle(R.string.payment_screen_select_payment_option)
                .setAdapter(adapter, new PaymentOptionDialogListener(this)).show();
    }

    /**
     * Asks the server for a reload transaction; ReloadPaymentCallback2 then opens the payment page
     * or the checkout.
     */
    public static void startPayment(ReloadActivity activity, boolean usePaytm) {
        // A fresh request id for each attempt; the later success or failure logs reuse it.
        activity.requestId = System.currentTimeMillis();
        // Only this label and the flag sent below change with usePaytm.
        activity.gateway = usePaytm ? "paytm" : "payment_gateway";
        activity.progressDialog.setMessage(activity.getString(R.string.payment_screen_initiating_transcation));
        activity.progressDialog.show();
        logTransaction(activity, "reload-init", activity.requestId, activity.gateway);
        // The amount is sent in hundredths, rounded, so 149.5 becomes 14950. The purpose string
        // here must match the one onPaymentDone accepts, or the result would be ignored.
        activity.paymentApi.initiatePayment(activity.appConfig.getString("biz_id"), activity.authToken,
                Math.round(activity.getEnteredAmount() * 100), "wallet_reload", activity.getString(R.string.pg_callback_url),
                usePaytm ? "true" : null, null, new ReloadPaymentCallback2(activity, usePaytm));
    }

    public static void logTransaction(ReloadActivity activity, String eventType, long requestId, String gateway) {
        // The amount is logged truncated to whole units, so 149.99 logs as 149.
        AnalyticsHub.track(eventType, AppUtils.mapOf("request_id", requestId, "gateway", gateway,
                "wallet_txn_amt", (long) activity.getEnteredAmount()));
    }

    /**
     * Fetches the user biz info again after a completed reload; onUserBizInfoFetch finishes up.
     */
    public static void refreshBalance(ReloadActivity activity) {
        // Set before the request, so onUserBizInfoFetch can tell this refresh follows a reload.
        activity.reloadDone = true;
        UserInfoApiService.fetchUserBizInfo(activity.authToken, activity.appConfig.getString("biz_id"));
    }

    @Subscribe
    public void onPaymentDone(PaymentDoneEvent event) {
        // Events with any other purpose are left to other subscribers.
        if (!"wallet_reload".equalsIgnoreCase(event.purpose)) {
            return;
        }
        if (!event.status) {
            // Failed payments are reported to the server only when there is a server transaction
            // id to report against.
            if (event.srvrSideTrxId != null) {
                paymentApi.completePayment(event.srvrSideTrxId, null, 1, authToken, new ReloadPaymentResponseCallback(this));
            }
            // Dismissing a dialog on a finishing activity is avoided.
            if (!isFinishing()) {
                progressDialog.dismiss();
            }
            logTransaction(this, "reload-failed", requestId, gateway);
            AppLogger.showSnackbar(this, R.color.snackbar_error_bg, _hiddenPanel,
                    getString(R.string.reload_wallet_screen_transcation_failed), Snackbar.LENGTH_SHORT);
        } else if (event.redirectionFlow) {
            // The payment page has already completed the transaction with the server.
            refreshBalance(this);
            logTransaction(this, "reload-success", requestId, gateway);
        } else {
            // Non-redirect payments are confirmed with the server first; ReloadPaymentCallback
            // carries the same request id and gateway for its logging.
            progressDialog.setMessage(getString(R.string.validating_your_transaction_loading_title));
            progressDialog.show();
            paymentApi.completePayment(event.srvrSideTrxId, event.paymentId, 0, authToken, new ReloadPaymentCallback(this, requestId, gateway));
        }
    }

    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent event) {
        // A successful fetch saves and shows the balance whether or not a reload triggered it.
        if (!event.isError) {
            AppUtils.saveUserBizInfo(getApplicationContext(), event.userBizInfo);
            showBalance();
        }
        if (!reloadDone) {
            return;
        }
        // Cleared before acting, so a later event does not repeat the toast, the field reset or
        // the finish.
        reloadDone = false;
        if (!isFinishing()) {
            progressDialog.dismiss();
        }
        if (event.isError) {
            Toast.makeText(this, R.string.payment_screen_failed_to_refresh_prepaid_data, Toast.LENGTH_SHORT).show();
        } else {
            // The field is emptied so the same amount is not reloaded twice by accident.
            _reloadAmtTxt.setText("");
            if (finishWhenDone) {
                finish();
            }
        }
    }
}

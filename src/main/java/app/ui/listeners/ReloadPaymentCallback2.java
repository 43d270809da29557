/*
 * Handles the server's answer to a wallet reload payment request. On success with a transaction
 * id, it opens the returned redirect url in the payment web view; with no url, it builds an
 * options object and opens the activity's checkout with it. Without an id it shows an error
 * snackbar. Both success and failure first dismiss the activity's progress dialog when one exists
 * and the activity is not finishing, and a network failure ends with a short toast.
 */
package app.ui.listeners;

import app.util.AppLogger;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.PaymentInitResponse;
import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import app.util.AppUtils;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReloadPaymentCallback2 implements Callback<PaymentInitResponse> {

    public final ReloadActivity activity;
    /**
     * When true, the web view intent also carries a wallet extra; only the redirect path reads
     * this flag.
     */
    public final Boolean usePaytm;

    public ReloadPaymentCallback2(ReloadActivity activity, Boolean usePaytm) {
        this.activity = activity;
        this.usePaytm = usePaytm;
    }

    @Override
    public void success(PaymentInitResponse paymentInitResponse, Response response) {
        AppLogger.concat("Received payment init response:: ", paymentInitResponse);
        String srvrTTxnId = paymentInitResponse.trxId;
        if (activity.getProgressDialog() != null && !activity.isFinishing()) {
            activity.getProgressDialog().dismiss();
        }
        /**
         * Check if we have the transaction id
         */
        if (srvrTTxnId == null) {
            // Without a server transaction id no payment can be tracked, so only an error snackbar
            // is shown.
            AppLogger.showSnackbar(activity,
                    R.color.snackbar_error_bg,
                    activity._hiddenPanel,
                    activity.getString(R.string.payment_screen_failed_to_initate_transcation),
                    Snackbar.LENGTH_LONG);
        } else {
            SharedPreferences userSharedPref = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            // A null or empty redirect url sends the payment to the checkout path below.
            String paymentUrl = paymentInitResponse.getRedirectUrl();
            // The amount is in the smallest currency unit. It is scaled before rounding,
            // so an entry of 250.75 becomes 25075.
            int amount = Math.round(activity.getEnteredAmount() * 100);
            /**
             * If we have a redirect url, open it in the payment web view
             */
            if (paymentUrl != null && paymentUrl.length() > 0) {
                Intent iPaymentUrl = new Intent(activity, PaymentWebviewActivity.class);
                // The web view receives the url, the purpose wallet_reload, the amount in smallest
                // units and the server transaction id.
                iPaymentUrl.putExtra("payment_url", paymentUrl);
                iPaymentUrl.putExtra("purpose", "wallet_reload");
                iPaymentUrl.putExtra("amount", amount);
                iPaymentUrl.putExtra("srvrTxnID", srvrTTxnId);
                if (usePaytm) {
                    iPaymentUrl.putExtra("wallet", "paytm");
                }
                activity.startActivity(iPaymentUrl);
            } else {
                /**
                 * Fallback to RZP
                 */

                final JSONObject options = new JSONObject();
                try {
                    // The options carry the currency, the scaled amount, the business name and
                    // logo from app config, and notes that tie the payment to the server
                    // transaction id, the action and the channel.
                    options.put("currency", "INR");
                    options.put("amount", amount);
                    options.put("name", activity.getAppConfig().getString("biz_name"));
                    options.put("description", "Reloading wallet");
                    options.put("image", activity.getAppConfig().getString("biz_logo_url"));
                    JSONObject notes = new JSONObject();
                    notes.put("srvr_trx_id", srvrTTxnId);
                    notes.put("action", "wallet_reload");
                    notes.put("channel", "app_android");
                    notes.put("version", "3.139.56.3");
                    options.put("notes", notes);

                    JSONObject theme = new JSONObject();
                    // The theme colour resource is turned into a hex string by
                    // AppUtils.toHexColor.
                    theme.put("color", AppUtils.toHexColor(activity.getResources().getColor(R.color.rzpThemeColor)));
                    options.put("theme", theme);

                    JSONObject prefill = new JSONObject();
                    // Prefill values come from the private preferences stored under
                    // AppConstants.TAG, with an empty string wherever a key is missing.
                    prefill.put("email", userSharedPref.getString("email", ""));
                    prefill.put("contact", userSharedPref.getString("userbiz.phone", ""));
                    String fName = userSharedPref.getString("name", "");
                    prefill.put("name", fName);
                    options.put("prefill", prefill);

                    // Without a key in the response, the checkout keeps whatever public key it
                    // already has.
                    if (paymentInitResponse.pgKey != null) {
                        activity.getCheckout().setPublicKey(paymentInitResponse.pgKey);
                    }

                    // The order id and amount are set on the checkout before open is called.
                    activity.getCheckout().orderId = srvrTTxnId;
                    activity.getCheckout().amount = amount;

                    activity.getCheckout().open(activity, options);

                } catch (Exception e) {
                    // Any exception while building the options or opening the checkout is logged
                    // to Crashlytics and its message shown in a short toast.
                    Crashlytics.logException(e);
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    @Override
    public void failure(RetrofitError error) {
        if (!activity.isFinishing() && activity.getProgressDialog() != null) {
            activity.getProgressDialog().dismiss();
        }
        Toast.makeText(activity.getApplicationContext(), R.string.reload_wallet_screen_failed_to_initate_payment, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Handles the server's answer for a wallet reload payment on the reload screen. A COMPLETED state
 * refreshes the balance and logs a success. Any other state, or a network failure, dismisses the
 * progress dialog if there is one, shows an error snackbar and logs a failure. Every log entry
 * carries the request id.
 */
package app.ui.listeners;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.PaymentCallbackResponse;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;
import com.quavarex.whitelabel.commons.AppConstants;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import app.util.AppLogger;

public class ReloadPaymentCallback implements Callback<PaymentCallbackResponse> {
    public final ReloadActivity activity;
    public final long requestId;
    /**
     * The gateway name is logged only on a network failure; both success-path log calls pass
     * "payment_gateway" instead.
     */
    public final String gateway;

    public ReloadPaymentCallback(ReloadActivity activity, long requestId, String gateway) {
        super();

        this.activity = activity;
        this.requestId = requestId;
        this.gateway = gateway;
    }

    @Override
    public void failure(RetrofitError error) {
        // On a network failure the progress dialog is touched only while the activity is not
        // finishing and the dialog exists.
        if (!activity.isFinishing()) {
            if (ReloadActivity.getProgressDialog(activity) != null) {
                ReloadActivity.getProgressDialog(activity).dismiss();
            }
        }

        ReloadActivity.logTransaction(activity, "reload-failed", this.requestId, this.gateway);

        AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity._hiddenPanel,
                activity.getString(R.string.reload_wallet_screen_transcation_failed), -1);
    }

    @Override
    public void success(PaymentCallbackResponse callbackResponse, Response response) {
        // Check the state of the transaction to determine
        // if payment has completed.
        if (callbackResponse.getState() == AppConstants.PaymentState.COMPLETED) {
            // Update balance
            ReloadActivity.refreshBalance(activity);
            // This branch does not dismiss the progress dialog itself.
            ReloadActivity.logTransaction(activity, "reload-success", this.requestId, "payment_gateway");

        } else {
            if (ReloadActivity.getProgressDialog(activity) != null) {
                ReloadActivity.getProgressDialog(activity).dismiss();
            }

            AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity._hiddenPanel,
                    activity.getString(R.string.reload_wallet_screen_transcation_failed), -1);
            ReloadActivity.logTransaction(activity, "reload-failed", this.requestId, "payment_gateway");
        }
    }
}

/*
 * Connectivity receiver for the payment screen that shows its no-internet dialog when the network
 * is not reported as connected. It reads EXTRA_NETWORK_INFO from a CONNECTIVITY_ACTION broadcast.
 * Missing network info or a missing state are treated as disconnected too, so they also raise the
 * dialog.
 */
package app.ui.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.util.AppLogger;

import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;

public class PaymentWebviewNetworkReceiver extends BroadcastReceiver {

    private final PaymentWebviewActivity activity;

    public PaymentWebviewNetworkReceiver(PaymentWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A broadcast with no action is skipped before equals is called on it.
        if (intent.getAction() != null) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo networkInfo = intent.getExtras().getParcelable(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    if (state != null) {
                        AppLogger.log("Connection change received : ").append(networkInfo.toString()).append(" ").append(state.toString()).toString();
                        // Example: a state of CONNECTING or DISCONNECTED both show the dialog;
                        // only CONNECTED passes without one.
                        if (state != NetworkInfo.State.CONNECTED) {
                            PaymentWebviewActivity.showNoInternetDialogFor(activity);
                        }
                    } else {
                        PaymentWebviewActivity.showNoInternetDialogFor(activity);
                    }
                } else {
                    PaymentWebviewActivity.showNoInternetDialogFor(activity);
                }
            }
        }
    }
}

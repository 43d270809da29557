/*
 * Click handler that starts a wallet reload once the amount validates, passing true to
 * startPayment when the first wallet reload option equals the checked literal and false otherwise.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ReloadActivity;

public class ReloadWalletListener implements View.OnClickListener{

    private final ReloadActivity activity;

    public ReloadWalletListener(ReloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(ReloadActivity.validateAmount(activity)) {
            // get(0) needs at least one reload option; an empty list throws here.
            if (ReloadActivity.getBizInfo(activity).getWalletReloadOpts().get(0).equals("paytm"))
                ReloadActivity.startPayment(activity, true);
            else
                ReloadActivity.startPayment(activity, false);
        }
    }

}

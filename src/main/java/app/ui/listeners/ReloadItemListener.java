/*
 * Click handler for a payment option on the reload screen that shows that option's payment choices
 * once the amount passes validateAmount.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ReloadActivity;

public class ReloadItemListener implements View.OnClickListener {

    private final ReloadActivity activity;
    private final ReloadActivity.PaymentOptionAdapter item;

    public ReloadItemListener(ReloadActivity activity, ReloadActivity.PaymentOptionAdapter item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // An invalid amount leaves the click with no effect here.
        if (ReloadActivity.validateAmount(activity)) {
            activity.showPaymentOptions(item);
        }
    }
}

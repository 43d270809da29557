package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ReloadActivity;

import app.util.AppLogger;

/**
 * Adds a preset amount stored in the view's tag to the entered reload amount, never letting
 * balance plus reload pass the maximum.
 */
public class ReloadTagClickListener implements View.OnClickListener {
    public final ReloadActivity activity;

    public ReloadTagClickListener(ReloadActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Get the value from the tag.
        float reqAmt = Float.parseFloat((String) v.getTag());

        // Calculate what the new total would be if this amount was added to current amount.
        float newAmount = activity.getEnteredAmount() + reqAmt;

        // Cap at the maximum reload amount and show the limit label.
        if (newAmount + ReloadActivity.getBalance(activity) > ReloadActivity.getMaxReloadAmount(activity)) {
            // The visibility check stops the limit text being appended again on repeated taps.
            if (activity._lblMaxPrepaidBalance.getVisibility() != View.VISIBLE) {
                String string1;
                string1 = AppLogger.builder("").append((ReloadActivity.getMaxReloadAmount(activity) - ReloadActivity.getBalance(activity))).toString();
                activity._reloadAmtTxt.setText(string1);

                String string2;
                string2 = ReloadActivity.getAppConfig(activity).getString("lbl_currency_symbol") + ReloadActivity.getMaxReloadAmount(activity);
                activity._lblMaxPrepaidBalance.append(string2);


                activity._lblMaxPrepaidBalance.setVisibility(View.VISIBLE);
            }
        }
        // If the new amount is not greater than the maximum amount that can be loaded to the wallet, update the edittext.
        else {
            activity._reloadAmtTxt.setText(newAmount + "");
        }
    }
}

/*
 * Opens the reload screen with the amount needed to cover the current order, computed from the
 * order total and the stored balance.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;
import com.quavarex.whitelabel.commons.AppConstants;

public class ReloadPromptListener implements DialogInterface.OnClickListener {
    public final OrderSaveCallback host;

    public ReloadPromptListener(OrderSaveCallback orderSaveCallback) {
        host = orderSaveCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = host.activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // The balance is stored as a string, a missing value reads as "0.0", and non-numeric text
        // makes parseFloat throw.
        float balance = Float.parseFloat(preferences.getString("balance", "0.0"));
        // One unit is added on top of the shortfall; for example, a total of 500 and a balance of
        // 120.5 gives 380.5.
        float amountToReload = (OrderPaymentActivity.getOrder(host.activity).totalAmt - balance) + 1;
        Intent intent = new Intent(host.activity, ReloadActivity.class);
        // "finish_when_done" is always true when ReloadActivity is started from here.
        intent.putExtra("finish_when_done", true);
        intent.putExtra("amt_to_reload", amountToReload);
        host.activity.startActivity(intent);
    }
}

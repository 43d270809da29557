/*
 * Dialog button handler from the insufficient-balance alert. It opens the wallet reload screen
 * with the amount the order needs beyond the stored balance, plus one.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavarex.whitelabel.base.views.activities.ReloadActivity;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;
import com.quavarex.whitelabel.commons.AppConstants;

public class ReloadWalletClickListener implements DialogInterface.OnClickListener {
    public final OrderSaveCallback parent;

    public ReloadWalletClickListener(final OrderSaveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final SharedPreferences sharedPref = ChoosePaymentFragmentV3.getHostActivity(parent.fragment).getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        // The balance is read as text from the same shared preferences file the login callback
        // writes, and defaults to "0.0" when absent.
        final float bal = Float.parseFloat(sharedPref.getString("balance", "0.0"));
        // Example: a payable amount of 500 with a balance of 320 gives 500 - 320 + 1 = 181 to
        // reload.
        final float amtToReload = ChoosePaymentFragmentV3.getOrder(parent.fragment).payableAmt - bal + 1;
        final Intent reloadActivity = new Intent(ChoosePaymentFragmentV3.getHostActivity(parent.fragment), ReloadActivity.class);
        reloadActivity.putExtra("finish_when_done", true);
        reloadActivity.putExtra("amt_to_reload", amtToReload);
        parent.fragment.startActivity(reloadActivity);
    }
}

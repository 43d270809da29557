/*
 * Dialog button handler that closes the dialog and finishes the payment screen's host activity.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentFinishListener implements DialogInterface.OnClickListener {
    public final ChoosePaymentFragmentV3 fragment;

    public PaymentFinishListener(ChoosePaymentFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The host activity is fetched through the fragment's static getHostActivity accessor at
        // click time, and finishing it ends the whole screen.
        ChoosePaymentFragmentV3.getHostActivity(fragment).finish();
    }
}

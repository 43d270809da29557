/*
 * Submit-button handler on the payment screen that delegates to the fragment's static
 * showTotalAlert, as the refresh listener does, so both taps make the same call.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentSubmitClickListener implements View.OnClickListener {
    public final ChoosePaymentFragmentV3 fragment;

    public PaymentSubmitClickListener(ChoosePaymentFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChoosePaymentFragmentV3.showTotalAlert(fragment);
    }
}

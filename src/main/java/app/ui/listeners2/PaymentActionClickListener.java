/*
 * Click handler on the payment screen that passes each tap straight to the fragment's static
 * proceedToPayment, with the fragment as its argument.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentActionClickListener implements View.OnClickListener {
    public final ChoosePaymentFragmentV3 fragment;

    public PaymentActionClickListener(ChoosePaymentFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChoosePaymentFragmentV3.proceedToPayment(fragment);
    }
}

/*
 * Click handler that calls the payment fragment's static showTotalAlert, the same call the submit
 * listener makes.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentRefreshClickListener implements View.OnClickListener {
    public final ChoosePaymentFragmentV3 fragment;

    public PaymentRefreshClickListener(ChoosePaymentFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ChoosePaymentFragmentV3.showTotalAlert(fragment);
    }
}

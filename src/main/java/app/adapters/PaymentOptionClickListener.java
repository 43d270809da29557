/*
 * Click handler for one row of the payment-choice list. A tap reports the row's current position
 * to the fragment held by the adapter, then moves the checked state to this row's radio button.
 * The adapter's selectedRadio field is state shared by every listener on that adapter, and it lets
 * the previous row be unchecked.
 */
package app.adapters;

import android.view.View;
import android.widget.RadioButton;

import com.quavarex.whitelabel.base.views.adapters.ChoosePaymentAdapterV3;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentOptionClickListener implements View.OnClickListener {
    public final ChoosePaymentAdapterV3 adapter;
    public final ChoosePaymentAdapterV3.ViewHolder holder;

    public PaymentOptionClickListener(ChoosePaymentAdapterV3 adapter, ChoosePaymentAdapterV3.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        // The position is read again after the guard; it is the same value when nothing changed in
        // between.
        int adapterPosition = holder.getAdapterPosition();

        ((ChoosePaymentFragmentV3) adapter.fragment).selectPaymentOption(adapterPosition);
        if (adapter.selectedRadio != null) {
            // Unselect previous selection
            adapter.selectedRadio.setChecked(false);
        }
        holder.__select.setChecked(true);
        // Stored so the next tap on any row can uncheck this one.
        adapter.selectedRadio = holder.__select;
    }
}

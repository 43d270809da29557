/*
 * Dialog button handler that returns focus to an optional view, then closes the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentErrorDismissListener implements DialogInterface.OnClickListener {
    public final ChoosePaymentFragmentV3 fragment;
    public final View view;

    public PaymentErrorDismissListener(ChoosePaymentFragmentV3 fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Focus moves only when a view was given and the host activity is not finishing; with a
        // null view the dialog is simply dismissed.
        if(view != null && !ChoosePaymentFragmentV3.getHostActivity(fragment).isFinishing())
            view.requestFocus();
        dialog.dismiss();
    }
}

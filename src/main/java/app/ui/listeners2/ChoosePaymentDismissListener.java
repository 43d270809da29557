/*
 * Dialog button handler for the payment screen that closes the dialog it was clicked in; the
 * fragment argument is neither stored nor used.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class ChoosePaymentDismissListener implements DialogInterface.OnClickListener {
    public ChoosePaymentDismissListener(final ChoosePaymentFragmentV3 fragment) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler for the offers screen that just dismisses the dialog; the fragment passed
 * in is neither kept nor used.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.OffersFragmentV3;

public class OffersDismissListener implements DialogInterface.OnClickListener {
    public OffersDismissListener(final OffersFragmentV3 fragment) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler for the offers screen that dismisses the clicked dialog; the constructor's
 * fragment argument is neither stored nor used.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.OffersFragmentV3;

public class OffersDismissListenerTwo implements DialogInterface.OnClickListener {
    public OffersDismissListenerTwo(final OffersFragmentV3 fragment) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}

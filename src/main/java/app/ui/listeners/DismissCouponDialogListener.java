/*
 * Dialog button handler used with ValidateCoupon that only dismisses the dialog; the constructor
 * argument is not stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;

public class DismissCouponDialogListener implements DialogInterface.OnClickListener {

    public DismissCouponDialogListener(ValidateCoupon parent) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

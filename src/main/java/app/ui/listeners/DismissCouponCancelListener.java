/*
 * Cancel handler of the coupon warning dialog; it only dismisses, and the parent argument is
 * ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DismissCouponCancelListener implements DialogInterface.OnClickListener {

    public DismissCouponCancelListener(CouponSpinnerSelectListener parent) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

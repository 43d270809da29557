/*
 * Dialog button listener for the order details screen that only dismisses the dialog; the activity
 * passed to the constructor is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;

public class DismissOrderDetailsDialogListener implements DialogInterface.OnClickListener  {

    public DismissOrderDetailsDialogListener(OrderDetailsActivityV3 orderDetailsActivityV3) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Dialog button handler on the payment screen that closes the dialog and then finishes the order
 * payment activity, ending that screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class OrderPaymentExitListener implements DialogInterface.OnClickListener {
  public final OrderPaymentActivity activity;

  public OrderPaymentExitListener(OrderPaymentActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}

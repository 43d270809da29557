/*
 * Click handler that passes a view tap and the held activity to OrderPaymentActivity.handleClick,
 * which decides what the tap does.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class OrderPaymentClickListener2 implements View.OnClickListener {
  public final OrderPaymentActivity activity;
  public OrderPaymentClickListener2(OrderPaymentActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    OrderPaymentActivity.handleClick(activity);
  }
}

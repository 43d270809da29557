/*
 * Opens the coupon-validation activity with the current order as the "order_data" extra. The
 * fragment's activity, not the fragment, starts it, so the result for request code 111 is
 * delivered to that activity.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;
import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderCouponClickListener implements View.OnClickListener {

  public final ReviewOrderFragmentV3 fragment;

  public ReviewOrderCouponClickListener(ReviewOrderFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(fragment.activity, ValidateCoupon.class);
    intent.putExtra("order_data", fragment.order);
    fragment.activity.startActivityForResult(intent, 111);
  }
}

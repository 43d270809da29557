/*
 * Opens the coupon validation activity from the order review screen, passing the fragment's
 * current order under the order_data extra.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;
import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class CouponClickListener implements View.OnClickListener {

    private final ReviewOrderFragmentV3 reviewFragment;

    public CouponClickListener(ReviewOrderFragmentV3 reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(reviewFragment.activity,
                ValidateCoupon.class);
        intent.putExtra("order_data", reviewFragment.order);
        // The activity, not the fragment, starts for a result, so the reply carrying request code
        // 111 arrives at the activity's onActivityResult.
        reviewFragment.activity.startActivityForResult(intent,
                111);
    }
}

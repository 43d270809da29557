package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import app.util.CartUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;
import com.quavarex.whitelabel.base.views.fragments.OrderHomeFragment;

public class CheckoutClickListener implements View.OnClickListener {
    public final OrderHomeFragment fragment;

    public CheckoutClickListener(OrderHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CartUtils.removeEmptyEntries(this.fragment.cartItemsByCategory);

        Intent reviewOrder;
        if (OrderHomeFragment.getSessionManager(this.fragment).getLong("app_theme") != 3) {
            reviewOrder = new Intent(OrderHomeFragment.getHostActivity(this.fragment), OrderCheckoutSummaryActivity.class);
        } else {
            reviewOrder = new Intent(OrderHomeFragment.getHostActivity(this.fragment), ReviewOrderActivityV3.class);
        }
        reviewOrder.putExtra("order_cart", this.fragment.cartItemsByCategory);
        OrderHomeFragment.getHostActivity(this.fragment).startActivity(reviewOrder);
        OrderHomeFragment.getHostActivity(this.fragment).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}

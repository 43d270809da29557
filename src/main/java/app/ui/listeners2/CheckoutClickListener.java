/*
 * Starts checkout from the order home screen. It drops empty category entries from the cart, picks
 * the review screen from the stored app theme, passes the cart as an intent extra and starts that
 * screen with a custom transition.
 */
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
        // Cleans the cart in place before it is sent, so the fragment's own map loses those empty
        // entries too.
        CartUtils.removeEmptyEntries(this.fragment.cartItemsByCategory);

        Intent reviewOrder;
        // Only the theme value 3 leads to ReviewOrderActivityV3; every other value, including a
        // missing one, goes to OrderCheckoutSummaryActivity.
        if (this.fragment.sessionManager.getLong("app_theme") != 3) {
            reviewOrder = new Intent(this.fragment.activity, OrderCheckoutSummaryActivity.class);
        } else {
            reviewOrder = new Intent(this.fragment.activity, ReviewOrderActivityV3.class);
        }
        // The receiving screen reads the cart under the key "order_cart".
        reviewOrder.putExtra("order_cart", this.fragment.cartItemsByCategory);
        this.fragment.activity.startActivity(reviewOrder);
        // Must run after startActivity so the open and close animations apply to this transition.
        this.fragment.activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}

/*
 * Click handler on the cart pager fragment that starts the review order screen, building the
 * intent from the fragment's activity field.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;
import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

public class CartItemsReviewOrderListener implements View.OnClickListener {
    public final CartItemsViewPagerFragment fragment;

    public CartItemsReviewOrderListener(CartItemsViewPagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras; only the target class is set.
        Intent _checkoutIntent = new Intent(fragment.activity, ReviewOrderActivityV3.class);
        fragment.startActivity(_checkoutIntent);
    }
}

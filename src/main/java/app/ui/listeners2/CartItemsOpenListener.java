/*
 * Click handler on the landing fragment that opens the cart-items pager. It passes the fragment's
 * order categories and, when there are enough of them, a starting page index.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class CartItemsOpenListener implements View.OnClickListener {
    public final NewtonLandingFragmentV3 host;

    public CartItemsOpenListener(NewtonLandingFragmentV3 newtonLandingFragmentV3) {
        this.host = newtonLandingFragmentV3;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(NewtonLandingFragmentV3.getHostActivity(this.host), CartItemsViewPagerActivity.class);
        intent.putExtra("order_categories", NewtonLandingFragmentV3.getCategories(this.host));
        // The index extra is added only for more than 4 categories. With 6 categories the pager
        // gets index 4, the fifth entry. With 4 or fewer no index is sent, so the pager's own
        // default applies.
        if (NewtonLandingFragmentV3.getCategories(this.host).size() > 4) {
            intent.putExtra("order_category_idx", 4);
        }
        NewtonLandingFragmentV3.getHostActivity(this.host).startActivity(intent);
    }
}

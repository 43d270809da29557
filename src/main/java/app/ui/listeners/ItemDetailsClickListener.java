/*
 * Click handler for item details that adds the current item to the cart by calling the activity's
 * addToCart.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

public class ItemDetailsClickListener implements View.OnClickListener{

    private final ItemDetailsActivity activity;

    public ItemDetailsClickListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addToCart();
    }
}

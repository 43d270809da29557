/*
 * Click handler for item details that removes the current item from the cart through the
 * activity's removeFromCart method.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

public class ItemDetailsSecondClickListener implements View.OnClickListener{

    private final ItemDetailsActivity activity;

    public ItemDetailsSecondClickListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.removeFromCart();
    }
}

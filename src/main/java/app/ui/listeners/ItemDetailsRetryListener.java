/*
 * Retry click handler for item details; it repeats the add-to-cart request by calling the
 * activity's addToCart again.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

public class ItemDetailsRetryListener implements View.OnClickListener{

    private final ItemDetailsActivity activity;

    public ItemDetailsRetryListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.addToCart();
    }
}

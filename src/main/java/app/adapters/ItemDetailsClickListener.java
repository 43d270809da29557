/*
 * Opens the item details screen for one recommended item. It passes the item and the adapter's
 * current order category as extras, and animates the row's icon into the new screen as a shared
 * element.
 */
package app.adapters;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.google.gson.Gson;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.adapters.NewtonRecommendedItemAdapter;
import com.quavarex.whitelabel.commons.utils.CartItem;

public class ItemDetailsClickListener implements View.OnClickListener {
    public final NewtonRecommendedItemAdapter adapter;
    public final CartItem item;
    public final NewtonRecommendedItemAdapter.MyViewHolder holder;

    public ItemDetailsClickListener(NewtonRecommendedItemAdapter adapter, CartItem item, NewtonRecommendedItemAdapter.MyViewHolder holder) {
        this.adapter=adapter;
        this.item=item;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(NewtonRecommendedItemAdapter.getContext(adapter), ItemDetailsActivity.class);

        // attach item details
        intent.putExtra("order_item", new Gson().toJson(item));
        intent.putExtra("order_item", item);

        // attach category details
        intent.putExtra("item_category",NewtonRecommendedItemAdapter.getOrderCategory(adapter));

        // The details screen needs a view with the transition name "item_details" for the icon
        // animation to link the two views. The fragment's activity supplies the window the
        // transition starts from.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(NewtonRecommendedItemAdapter.getFragment(adapter).getActivity(), holder._iconImageView, "item_details");
        NewtonRecommendedItemAdapter.getContext(adapter).startActivity(intent, options.toBundle());
    }
}

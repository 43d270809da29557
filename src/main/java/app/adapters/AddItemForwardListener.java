/*
 * Forwards a tap on another view of a recommended-item row to that row's add-item button, so both
 * views run the button's own click handling.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.NewtonRecommendedItemAdapter;

public class AddItemForwardListener implements View.OnClickListener {
    public final NewtonRecommendedItemAdapter.MyViewHolder holder;

    public AddItemForwardListener(NewtonRecommendedItemAdapter adapter, NewtonRecommendedItemAdapter.MyViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        holder._addItemButton.performClick();
    }
}

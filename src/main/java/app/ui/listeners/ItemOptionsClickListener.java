/*
 * Click listener that asks the item options activity to check the chosen options through its
 * static validateOptions helper.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

public class ItemOptionsClickListener implements View.OnClickListener {
    public final ItemOptionsActivity activity;

    public ItemOptionsClickListener(ItemOptionsActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ItemOptionsActivity.validateOptions(this.activity);
    }
}

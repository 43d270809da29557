package app.ui.listeners;

import android.support.design.widget.AppBarLayout;

import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

/**
 * Shows the item title in the toolbar once the app bar is fully collapsed.
 */
public class ItemDetailsOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final ItemDetailsActivity activity;

    public ItemDetailsOffsetListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when expanded and minus the scroll range when collapsed, e.g. -300
        // with a range of 300 gives 300 - 300 = 0.
        if ((Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()) == 0) {
            //Collapsed
            activity._toolbarTxt.setText(activity.orderItem.getTitle());
        } else {
            //Expanded
            activity._toolbarTxt.setText(" ");
        }
    }
}

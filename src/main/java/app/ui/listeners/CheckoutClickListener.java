/*
 * Opens checkout from the item details screen. It starts ReviewOrderActivityV3 when the activity's
 * isAltTheme flag is set and OrderCheckoutSummaryActivity otherwise.
 */
package app.ui.listeners;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;

public class CheckoutClickListener implements View.OnClickListener {

    public final ItemDetailsActivity activity;

    public CheckoutClickListener(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onClick(View view) {
        // The alternate-theme path starts its screen without any custom transition.
        if (activity.isAltTheme) {
            activity.startActivity(new Intent(activity, ReviewOrderActivityV3.class));
            return;
        }
        Intent checkoutActivityIntent = new Intent(activity, OrderCheckoutSummaryActivity.class);
        // Scene transitions need API 21 or later. Older devices use the activity_open and
        // activity_close animations below, which take effect only when set right after
        // startActivity.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.startActivity(checkoutActivityIntent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            return;
        }
        activity.startActivity(checkoutActivityIntent);
        activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
}

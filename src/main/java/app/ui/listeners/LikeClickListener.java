/*
 * Toggles the like on an item from its details screen. For a logged-in user it sends the new like
 * state to the server, flips the item's local liked flag and count, and animates the button. It
 * also refreshes the plural count label, posts ItemLikeLocallyEvent on the event bus so other
 * listeners see the change, and tracks an analytics event. A logged-out user is shown a login
 * prompt instead.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.ItemLikeLocallyEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.EventBusHolder;

public class LikeClickListener implements View.OnClickListener {

    public final ItemDetailsActivity activity;

    public LikeClickListener(ItemDetailsActivity itemDetailsActivity) {
        this.activity = itemDetailsActivity;
    }

    @Override
    public void onClick(View v) {
        boolean currentLikeStatus;
        String tag = activity.TAG;
        if (AppUtils.isUserLoggedIn(activity)) {
            tag = activity.TAG;
            currentLikeStatus = !activity.orderItem.isUserLiked();
            // The request is sent before the local update and its outcome is not awaited, so the
            // screen changes right away whatever the server replies.
            UserInfoApiService.requestLikeItem(AppUtils.getAuthHeader(activity, true), activity.orderItem.getId(), currentLikeStatus);
            if (activity.orderItem.isUserLiked()) {
                activity.orderItem.setUserLiked(false);
                // The count never goes below zero: unliking at 0 leaves it at 0.
                if (activity.orderItem.getLikesCount() != 0) {
                    activity.orderItem.setLikesCount(activity.orderItem.getLikesCount() - 1);
                }
                activity.animateLikeButton(activity._likes, false);
            } else {
                activity.orderItem.setUserLiked(true);
                activity.orderItem.setLikesCount(activity.orderItem.getLikesCount() + 1);
                activity.animateLikeButton(activity._likes, true);
            }
            // getQuantityString picks the plural form from the count, so a count of 1 gives the
            // singular text and 2 gives the plural text.
            activity._likesCount.setText(activity.getResources().getQuantityString(R.plurals.likes, activity.orderItem.getLikesCount(), Integer.valueOf(activity.orderItem.getLikesCount())));
            EventBusHolder.bus.post(new ItemLikeLocallyEvent(activity.orderItem));
            if (currentLikeStatus) {
                AnalyticsHub.track("item-liked", AppUtils.mapOf("item_title", activity.orderItem.getTitle()));
                return;
            } else {
                AnalyticsHub.track("item-unliked", AppUtils.mapOf("item_title", activity.orderItem.getTitle()));
                return;
            }
        }
        // This line runs only when the user is not logged in, because both branches above return.
        activity.showLoginPrompt();
    }
}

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
        ItemDetailsActivity.getTag(activity);
        if (AppUtils.isUserLoggedIn(activity)) {
            ItemDetailsActivity.getTag(activity);
            currentLikeStatus = !ItemDetailsActivity.getOrderItem(activity).isUserLiked();
            UserInfoApiService.requestLikeItem(AppUtils.getAuthHeader(activity, true), ItemDetailsActivity.getOrderItem(activity).getId(), currentLikeStatus);
            if (ItemDetailsActivity.getOrderItem(activity).isUserLiked()) {
                ItemDetailsActivity.getOrderItem(activity).setUserLiked(false);
                if (ItemDetailsActivity.getOrderItem(activity).getLikesCount() != 0) {
                    ItemDetailsActivity.getOrderItem(activity).setLikesCount(ItemDetailsActivity.getOrderItem(activity).getLikesCount() - 1);
                }
                ItemDetailsActivity.animateLikeButtonOf(activity, activity._likes, false);
            } else {
                ItemDetailsActivity.getOrderItem(activity).setUserLiked(true);
                ItemDetailsActivity.getOrderItem(activity).setLikesCount(ItemDetailsActivity.getOrderItem(activity).getLikesCount() + 1);
                ItemDetailsActivity.animateLikeButtonOf(activity, activity._likes, true);
            }
            activity._likesCount.setText(activity.getResources().getQuantityString(R.plurals.likes, ItemDetailsActivity.getOrderItem(activity).getLikesCount(), Integer.valueOf(ItemDetailsActivity.getOrderItem(activity).getLikesCount())));
            EventBusHolder.bus.post(new ItemLikeLocallyEvent(ItemDetailsActivity.getOrderItem(activity)));
            if (currentLikeStatus) {
                AnalyticsHub.track("item-liked", AppUtils.mapOf("item_title", ItemDetailsActivity.getOrderItem(activity).getTitle()));
                return;
            } else {
                AnalyticsHub.track("item-unliked", AppUtils.mapOf("item_title", ItemDetailsActivity.getOrderItem(activity).getTitle()));
                return;
            }
        }
        ItemDetailsActivity.showLoginPrompt(activity);
    }
}

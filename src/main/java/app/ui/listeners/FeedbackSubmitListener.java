/*
 * Builds a fresh feedback record on the activity when submit is tapped, filling in the business
 * id, the type and the order id, and then validates it. If the record is valid, it sends it to the
 * server, records an analytics event and finishes the activity with RESULT_OK.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackActivity activity;
    public final Order order;

    public FeedbackSubmitListener(FeedbackActivity feedbackActivity, Order variableOrder) {
        activity = feedbackActivity;
        order = variableOrder;
    }

    @Override
    public void onClick(View view) {
        String bizId = FeedbackActivity.getRemoteConfig(activity).getString("biz_id");
        // A new UserFeedback replaces any earlier one on each tap, so no value from a previous
        // attempt carries over.
        FeedbackActivity.setFeedback(activity, new UserFeedback());
        // Integer.parseInt throws NumberFormatException if the configured "biz_id" is not a whole
        // number.
        FeedbackActivity.getFeedback(activity).bizId = Integer.parseInt(bizId);
        FeedbackActivity.getFeedback(activity).type = UserFeedback.Type.ORDERING;
        FeedbackActivity.getFeedback(activity).typeId = order.id;

        // When validation fails, the method returns with no network call or analytics event, and
        // the activity stays open.
        if (!FeedbackActivity.validateFeedback(activity)) {
            return;
        }

        OrderingApiService.submitFeedback(AppUtils.getAuthHeader(activity.getApplicationContext(), true), FeedbackActivity.getFeedback(activity));
        AnalyticsHub.track("ORDERING_FEEDBACK", AppUtils.mapOf("feedback", FeedbackActivity.getFeedback(activity)));
        // The empty result intent only carries RESULT_OK back to the caller.
        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }

}

/*
 * Submit handler for order feedback: it builds a fresh UserFeedback on the activity and fills in
 * the business id, the ordering type and the order id. It then validates, sends and tracks the
 * feedback and closes the screen with RESULT_OK. The order may be null, which leaves typeId unset.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;

public class FeedbackSubmitListener2 implements View.OnClickListener {
	public final FeedbackActivityV3 activity;
	public final Order order;

	public FeedbackSubmitListener2(FeedbackActivityV3 activity, Order order) {
		this.activity = activity;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		final String bizId = FeedbackActivityV3.getConfig(activity).getString("biz_id");
		FeedbackActivityV3.setUserFeedback(activity, new UserFeedback());
		// biz_id from the config must be an integer string; Integer.parseInt throws
		// NumberFormatException for anything else, including null.
		FeedbackActivityV3.getUserFeedback(activity).bizId = Integer.parseInt(bizId);
		FeedbackActivityV3.getUserFeedback(activity).type = UserFeedback.Type.ORDERING;
		if (order != null) {
			FeedbackActivityV3.getUserFeedback(activity).typeId = order.id;
		}

		// When validation fails, the screen stays open with the new feedback object already stored
		// on the activity.
		if (!FeedbackActivityV3.validateFeedback(activity)) {
			return;
		}

		OrderingApiService.submitFeedback(AppUtils.getAuthHeader(activity.getApplicationContext(), true), FeedbackActivityV3.getUserFeedback(activity));
		AnalyticsHub.track("ORDERING_FEEDBACK", AppUtils.mapOf("feedback", FeedbackActivityV3.getUserFeedback(activity)));

		Intent returnIntent = new Intent();
		activity.setResult(FeedbackActivityV3.RESULT_OK, returnIntent);
		activity.finish();
	}
}

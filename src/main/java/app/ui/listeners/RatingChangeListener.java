/*
 * Rating bar listener for the feedback screen that passes every rating change, whether from the
 * user or from code, to FeedbackActivityV3.updateViewsForRating.
 */
package app.ui.listeners;

import android.widget.RatingBar;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	public final FeedbackActivityV3 activity;

	public RatingChangeListener(FeedbackActivityV3 activity) {
		this.activity = activity;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		FeedbackActivityV3.updateViewsForRating(activity, rating);
	}
}

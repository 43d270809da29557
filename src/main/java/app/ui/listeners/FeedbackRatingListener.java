/*
 * Watches the feedback rating bar. When a rating falls at or below a remotely configured
 * bad-rating threshold, it clears the reason field and opens the choices screen for a result.
 */
package app.ui.listeners;

import android.content.Intent;
import android.widget.RatingBar;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;
import com.quavarex.whitelabel.base.views.activities.FeedbackChoicesActivity;

public class FeedbackRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final FeedbackActivity activity;

    public FeedbackRatingListener(FeedbackActivity feedbackActivity) {
        activity = feedbackActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Ratings are compared on a ten-point scale, so unless "feedback_scale" is 10 the star
        // value is doubled; for example, 2.5 stars becomes 5.0 before the threshold check.
        if ((int) FeedbackActivity.getRemoteConfig(activity).getLong("feedback_scale") != 10) {
            rating = rating * 2;
        }

        if (rating <= (float) FeedbackActivity.getRemoteConfig(activity).getDouble("bad_rating_threshold")) {
            activity._ratingReasonFld.setText("");
            Intent i = new Intent(activity, FeedbackChoicesActivity.class);
            // Request code 1110 identifies this screen's result when it comes back to the feedback
            // activity.
            activity.startActivityForResult(i, 1110);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}

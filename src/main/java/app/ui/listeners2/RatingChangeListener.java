/*
 * Reacts to the star rating on the landing screen's feedback panel for one order. A nonzero rating
 * at or below the configured bad-rating threshold opens the detailed feedback activity. A higher
 * rating is submitted at once as ordering feedback, tracked in analytics and confirmed with a
 * snackbar. After submitting, the stored last-order file is deleted and the panel is hidden so the
 * prompt does not return.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.RatingBar;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;

public class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

  public final NewtonLandingFragmentV3 fragment;
  public final Order order;

  public RatingChangeListener(NewtonLandingFragmentV3 fragment, Order order) {
    this.fragment = fragment;
    this.order = order;
  }

  @Override
  public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
    // A zero rating does nothing; fromUser is not checked, so nonzero changes made in code are
    // handled too.
    if (rating != 0.0) {
      // For example, with a threshold of 2, ratings 1 and 2 open detailed feedback, while 3 and
      // above are submitted directly.
      if (rating <= NewtonLandingFragmentV3.getConfigManager(fragment).getInt("bad_rating_threshold")) {
        Intent intent = new Intent(NewtonLandingFragmentV3.getHostActivity(fragment), FeedbackActivityV3.class);
        intent.putExtra("rating_selected", rating);
        // The chosen rating travels as a float extra, and the fragment receives the activity's
        // result under request code 1122.
        fragment.startActivityForResult(intent, 1122);
      } else {
        UserFeedback feedback = new UserFeedback();
        // The business id is stored in config as a string and parsed here; a non-numeric value
        // would throw NumberFormatException.
        feedback.bizId = Integer.parseInt(NewtonLandingFragmentV3.getConfigManager(fragment).getString("biz_id"));
        feedback.type = UserFeedback.Type.ORDERING;
        feedback.typeId = order.id;
        // The cast truncates, so a rating of 3.5 would be sent as 3.
        feedback.rating = (int) rating;
        OrderingApiService.submitFeedback(AppUtils.getAuthHeader(BaseApplication.appContext, true), feedback);
        AnalyticsHub.track("ORDERING_FEEDBACK", AppUtils.mapOf("feedback", feedback));
        String logTag = NewtonLandingFragmentV3.logTag;
        Snackbar.make(fragment._relativeRootView, fragment.getResources().getString(R.string.feedback_submitted_alert_message), Snackbar.LENGTH_LONG).show();
        AppUtils.deleteFileIfExists(NewtonLandingFragmentV3.getHostActivity(fragment), "last_order.ser");
        fragment._feedbackSmallLinearLayout.setVisibility(View.GONE);
      }
    }
  }
}

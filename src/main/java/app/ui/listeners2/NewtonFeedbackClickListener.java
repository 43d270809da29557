/*
 * Click handler on the landing screen for a user who tries to skip order feedback. A config flag
 * chooses which dialog appears. When feedback is optional, a two-button dialog asks the user to
 * confirm declining and is wired to FeedbackDeclineConfirmListener and
 * FeedbackDeclineCancelListener. When feedback is mandatory, an alert says feedback is required
 * and offers only FeedbackRequiredOkListener.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

import app.util.AppUtils;

public class NewtonFeedbackClickListener implements View.OnClickListener {

  public final NewtonLandingFragmentV3 fragment;

  public NewtonFeedbackClickListener(NewtonLandingFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // The flag is read on each click, so a changed config value applies on the next tap without
    // rebuilding the listener.
    if (!NewtonLandingFragmentV3.getConfigManager(fragment).getBoolean("order_feedback_mandatory")) {
      AppUtils.showAlertDialog(
              NewtonLandingFragmentV3.getHostActivity(fragment),
              null,
              fragment.getString(R.string.feedback_activity_decline_feedback_alert_message),
              NewtonLandingFragmentV3.getHostActivity(fragment).getString(R.string.accept_alert_action_title),
              new FeedbackDeclineConfirmListener(this),
              NewtonLandingFragmentV3.getHostActivity(fragment).getString(R.string.cancel_alert_action_title),
              new FeedbackDeclineCancelListener(this)
      );
    } else {
      // No second label or listener is passed here, unlike the optional case, and the title
      // argument is null in both calls.
      AppUtils.showAlertDialog(
              NewtonLandingFragmentV3.getHostActivity(fragment),
              null,
              fragment.getString(R.string.feedback_screen_feedback_required),
              NewtonLandingFragmentV3.getHostActivity(fragment).getString(R.string.accept_alert_action_title),
              new FeedbackRequiredOkListener(this),
              null,
              null
      );
    }
  }
}

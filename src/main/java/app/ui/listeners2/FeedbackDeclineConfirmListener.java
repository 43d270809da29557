/*
 * Confirm button of the decline-feedback dialog built by NewtonFeedbackClickListener. Through the
 * owner's fragment it deletes the stored last-order file and hides the small feedback panel, so
 * the prompt for that order goes away, then it dismisses the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

import app.util.AppUtils;

public class FeedbackDeclineConfirmListener implements DialogInterface.OnClickListener {

  public final NewtonFeedbackClickListener owner;

  public FeedbackDeclineConfirmListener(NewtonFeedbackClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppUtils.deleteFileIfExists(NewtonLandingFragmentV3.getHostActivity(owner.fragment), "last_order.ser");
    owner.fragment._feedbackSmallLinearLayout.setVisibility(View.GONE);
    dialog.dismiss();
  }
}

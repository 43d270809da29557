/*
 * Click handler for the review-order retry control that only calls the fragment's static
 * showOrderTotalAlert for its fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderRetryClickListener implements View.OnClickListener {

  public final ReviewOrderFragmentV3 fragment;

  public ReviewOrderRetryClickListener(ReviewOrderFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ReviewOrderFragmentV3.showOrderTotalAlert(fragment);
  }

}

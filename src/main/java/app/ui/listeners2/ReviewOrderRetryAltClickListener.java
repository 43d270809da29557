/*
 * Click handler on the review-order screen that shows the order-total alert through
 * ReviewOrderFragmentV3.showOrderTotalAlert, exactly as ReviewOrderRetryClickListener does.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderRetryAltClickListener implements View.OnClickListener {

  public final ReviewOrderFragmentV3 fragment;

  public ReviewOrderRetryAltClickListener(ReviewOrderFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    ReviewOrderFragmentV3.showOrderTotalAlert(fragment);
  }
}

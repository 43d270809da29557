/*
 * Click handler for the review-order wallet Switch, to which it must be attached. It stores the
 * switch state on the order and resets the wallet-derived amounts so stale values are not kept,
 * then runs order pre-processing again.
 */
package app.ui.listeners2;

import android.view.View;
import android.widget.Switch;

import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

public class ReviewOrderWalletToggleListener implements View.OnClickListener {

  public final ReviewOrderFragmentV3 fragment;

  public ReviewOrderWalletToggleListener(ReviewOrderFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.order.applyWalletCredit = ((Switch) v).isChecked();
    fragment.order.payableAmt = 0;
    fragment.order.walletCreditsApplicable = false;
    fragment.order.walletCreditApplied = 0;
    fragment.preProcessOrder2();
  }
}

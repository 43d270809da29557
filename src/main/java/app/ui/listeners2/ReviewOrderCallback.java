/*
 * Retrofit callback for the order pre-processing request on the review-order screen. On success it
 * copies the server-computed charges, taxes, discount, totals and wallet fields into the
 * fragment's order, then refreshes the checkout bar and the item list and shows any server
 * notification. It then either validates a stored coupon code or reveals the content, and finally
 * shows the order summary. On failure it reveals the content and logs the error. If the activity
 * is not finishing it also shows a pre-process error, with a connectivity message added for
 * network errors.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.network.PreProcessOrderResponse;
import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;
import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

import app.util.AppLogger;
import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReviewOrderCallback implements Callback<PreProcessOrderResponse> {

  public final ReviewOrderFragmentV3 fragment;

  public ReviewOrderCallback(ReviewOrderFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void success(PreProcessOrderResponse preProcessOrderResponse, Response response) {
    // A response that arrives after the activity has started finishing is dropped, so a closing
    // screen's views and dialogs are not touched.
    if (fragment.activity.isFinishing()) return;
    // Item counts are recomputed before cartTotal is read from the cart; that value is later
    // replaced by the server's payable amount.
    fragment.cart.recountItems();
    fragment.cartTotal = fragment.cart.getTotal();
    Order preProcessResponse = preProcessOrderResponse.order;
    fragment.order.deliveryCharge = preProcessResponse.deliveryCharge;
    fragment.order.packagingCharge = preProcessResponse.packagingCharge;
    fragment.order.taxRate = preProcessResponse.taxRate;
    fragment.order.subtotalAmt = preProcessResponse.subtotalAmt;
    // Only totalAmt and payableAmt are rounded with Math.round, so 249.5 becomes 250; the other
    // amounts are copied as received.
    fragment.order.totalAmt = Math.round(preProcessResponse.totalAmt);
    fragment.order.discount = preProcessResponse.discount;
    fragment.order.totalItemTaxes = preProcessResponse.totalItemTaxes;
    fragment.order.payableAmt = Math.round(preProcessResponse.payableAmt);
    fragment.order.walletCreditApplied = preProcessResponse.walletCreditApplied;
    fragment.order.walletCreditsApplicable = preProcessResponse.walletCreditsApplicable;
    // This runs after the fields are copied so that the bar shows the new totals.
    fragment.updateCheckoutBarTotal();
    ReviewOrderAdapterV3 adapter = fragment.orderItemsAdapter;
    Order order = fragment.order;
    // Clearing first keeps a repeated success from duplicating rows; cart items, plain items and
    // combos are listed in that order.
    adapter.cartItems.clear();
    adapter.cartItems.addAll(order.cartItems);
    adapter.cartItems.addAll(order.items);
    adapter.cartItems.addAll(order.combos);
    adapter.notifyDataSetChanged();
    fragment._orderItemsRecyclerView.setAdapter(fragment.orderItemsAdapter);
    fragment._checkoutBarLay.setVisibility(View.VISIBLE);
    // From here on cartTotal holds the rounded payable amount, not the cart's own total read
    // above.
    fragment.cartTotal = fragment.order.payableAmt;
    if (preProcessOrderResponse.notification != null) {
      AppUtils.showAlertDialog(
              fragment.activity,
              fragment.getString(R.string.payment_screen_alert_title_message),
              preProcessOrderResponse.notification,
              fragment.activity.getString(R.string.accept_alert_action_title),
              new NewtonDismissListener(this),
              null,
              null
      );
    }
    // An empty stored code means no coupon is pending. Otherwise validation gets the fresh
    // pre-process order, and showContent is not called on that path.
    String redemptionCode = fragment.offersPrefs.getString("offer.redemption.code", "");
    if (! redemptionCode.equals("")) {
      fragment.validateCouponCode(redemptionCode, preProcessResponse);
    } else {
      ReviewOrderFragmentV3.showContent(fragment);
    }
    // Runs after either branch above.
    fragment.showOrderSummary();
  }

  @Override
  public void failure(RetrofitError error) {
    // Content is shown even when the activity is finishing, but the error alert and message are
    // shown only when it is not.
    ReviewOrderFragmentV3.showContent(fragment);
    String tag = ReviewOrderFragmentV3.TAG;
    AppLogger.logError("Something broke! ", error);
    if (!fragment.activity.isFinishing()) {
      ReviewOrderFragmentV3.showPreProcessError(fragment);
      // Only network failures add the connectivity message; HTTP, conversion and unexpected errors
      // get the pre-process error alone.
      if (error.getKind() == RetrofitError.Kind.NETWORK) {
        AppLogger.showMessage(fragment, R.string.newton_screen_check_your_connectivity, fragment.activity, 0);
      }
    }
  }
}

/*
 * Click handler for the review-order screen's proceed action. Guests are sent to a login prompt. A
 * logged-in user moves on to choosing delivery only when the fragment validates and the cart has
 * items worth more than zero.
 */
package app.ui.listeners2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.util.AppLogger;
import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;
import com.quavarex.whitelabel.commons.BaseApplication;

public class ReviewOrderClickListener implements View.OnClickListener
{
    public final ReviewOrderFragmentV3 host;

    public ReviewOrderClickListener(ReviewOrderFragmentV3 reviewOrderFragmentV3)
    {
        host = reviewOrderFragmentV3;
    }

    @Override
    public void onClick(View v)
    {
        // Checked first, so validation and cart checks run only for logged-in users.
        boolean userLoggedIn = AppUtils.isUserLoggedIn(BaseApplication.appContext);

        if (userLoggedIn)
        {
            // When validation fails this handler does nothing more; any feedback must come from
            // validate itself.
            if (ReviewOrderFragmentV3.validate(host))
            {
                // Null or empty category map and a subtotal of zero or less are all treated as an
                // empty cart.
                if (host.cartItemsByCategory != null && host.cartItemsByCategory.size() > 0 && host.order.subtotalAmt > 0)
                {
                    FragmentTransaction ft = host.activity.getSupportFragmentManager().beginTransaction();
                    Fragment fragment = new ChooseDeliveryFragmentV3();
                    fragment.setArguments(null);
                    // Delivery selection replaces the review content inside the same activity. The
                    // transaction goes on the back stack under the review fragment's class name,
                    // so Back returns to the review.
                    ft.replace(R.id.review_order_replacable_container, fragment, null);
                    ft.addToBackStack(ReviewOrderFragmentV3.class.getName());
                    ft.commit();
                }
                else
                {
                    AppLogger.showMessage(host, R.string.empty_cart_error_alert_message, host.activity, 0);
                }
            }
        }
        else
        {
            // Two-button prompt: accept opens login with sign-up shown, cancel only dismisses.
            AppUtils.showAlertDialog(
                    host.activity,
                    host.getResources().getString(R.string.user_login_prompt_alert_title),
                    host.getResources().getString(R.string.user_login_prompt_alert_message),
                    host.activity.getString(R.string.accept_alert_action_title),
                    new LoginPromptAcceptListener(this),
                    host.activity.getString(R.string.cancel_alert_action_title),
                    new PromptCancelListener(this));
        }
    }
}

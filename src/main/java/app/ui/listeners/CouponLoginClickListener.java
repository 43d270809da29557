/*
 * Dialog button handler that sends the user from the coupon screen to a login activity, choosing
 * LoginActivityV3 when the app theme is 3 and LoginActivity otherwise.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;
import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;

public class CouponLoginClickListener implements DialogInterface.OnClickListener {

    public final ValidateCoupon coupon;

    public CouponLoginClickListener(ValidateCoupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent loginIntent;
        if (ValidateCoupon.getAppTheme(this.coupon) != 3) {
            loginIntent = new Intent(this.coupon, LoginActivity.class);
        } else {
            loginIntent = new Intent(this.coupon, LoginActivityV3.class);
        }
        // Both login screens receive the same extras: show_signup set to true and frm_screen
        // naming the cart fragment as the origin. The coupon screen itself is not finished here.
        loginIntent.putExtra("show_signup", true);
        loginIntent.putExtra("frm_screen", "CartItemViewPagerFragment");
        this.coupon.startActivity(loginIntent);
    }
}

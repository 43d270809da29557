/*
 * Swipe-to-refresh handler for the coupon screen that shows the loading state, then requests
 * offers again for the coupon code fixed when the listener was built.
 */
package app.ui.listeners;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.services.network.OffersApiService;
import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;

public class CouponRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final ValidateCoupon coupon;
    public final String couponCode;

    public CouponRefreshListener(ValidateCoupon coupon, String couponCode) {
        this.coupon = coupon;
        this.couponCode = couponCode;
    }

    @Override
    public void onRefresh() {
        ValidateCoupon.showLoading(this.coupon);
        OffersApiService.requestOffers(this.couponCode);
    }
}

package com.quavarex.whitelabel;

import android.content.Context;
import android.webkit.CookieManager;

import com.razorpay.Checkout;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Razorpay's Checkout.clearUserData under Robolectric: the SDK's own preference editor encrypts with
 * the Android keystore, which the JVM lacks, so it throws. This clears the same entries plainly.
 */
@Implements(Checkout.class)
public class ShadowRazorpayCheckout {
    @Implementation
    public static void clearUserData(Context context) {
        // The same three keys are removed from both preference files. commit writes synchronously,
        // so the entries are gone when this returns.
        for (String name : new String[]{"rzp_preference_private", "rzp_preference_public"}) {
            context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                    .remove("rzp_user_contact").remove("rzp_user_email").remove("rzp_device_token").commit();
        }
        // An empty razorpay_api_session value overwrites that session cookie for the API origin.
        CookieManager.getInstance().setCookie("https://api.razorpay.com", "razorpay_api_session=");
    }
}

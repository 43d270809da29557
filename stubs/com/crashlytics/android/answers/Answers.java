// Stand-in for Answers (com.crashlytics.sdk.android:answers, not served): keeps the logged events, sends nothing.
package com.crashlytics.android.answers;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

public class Answers extends Kit<Boolean> {
    public final List<AnswersEvent> events = new ArrayList<>();

    public static Answers getInstance() {
        return Crashlytics.getInstance().answers;
    }

    /**
     * Events only pile up in this list and are never sent, unlike Answers, which uploads them.
     */
    private synchronized void keep(AnswersEvent event) {
        events.add(event);
    }

    public void logAddToCart(AddToCartEvent event) {
        keep(event);
    }

    public void logContentView(ContentViewEvent event) {
        keep(event);
    }

    public void logInvite(InviteEvent event) {
        keep(event);
    }

    public void logPurchase(PurchaseEvent event) {
        keep(event);
    }

    public void logSearch(SearchEvent event) {
        keep(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        keep(event);
    }
}

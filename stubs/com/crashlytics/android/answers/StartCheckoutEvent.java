// Stand-in for Answers' StartCheckoutEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class StartCheckoutEvent extends AnswersEvent<StartCheckoutEvent> {
    /**
     * Kept as given; Answers stores the total in micros.
     */
    public StartCheckoutEvent putTotalPrice(BigDecimal value) {
        return put("total_price", value);
    }

    public StartCheckoutEvent putCurrency(Currency value) {
        return put("currency", value);
    }

    public StartCheckoutEvent putItemCount(int value) {
        return put("item_count", value);
    }
}

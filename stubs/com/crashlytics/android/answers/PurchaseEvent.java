// Stand-in for Answers' PurchaseEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {
    /**
     * Kept as given; Answers stores the price in micros.
     */
    public PurchaseEvent putItemPrice(BigDecimal value) {
        return put("item_price", value);
    }

    public PurchaseEvent putCurrency(Currency value) {
        return put("currency", value);
    }

    public PurchaseEvent putSuccess(boolean value) {
        return put("success", value);
    }
}

// Stand-in for Answers' AddToCartEvent (com.crashlytics.sdk.android:answers, not served).
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {
    /**
     * Kept as given; Answers stores the price in micros.
     */
    public AddToCartEvent putItemPrice(BigDecimal value) {
        return put("item_price", value);
    }

    public AddToCartEvent putCurrency(Currency value) {
        return put("currency", value);
    }

    public AddToCartEvent putItemName(String value) {
        return put("item_name", value);
    }

    public AddToCartEvent putItemType(String value) {
        return put("item_type", value);
    }

    public AddToCartEvent putItemId(String value) {
        return put("item_id", value);
    }
}

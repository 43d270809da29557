/*
 * Request body for coupon validation that wraps the order being checked.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Order;

public class ValidateCouponPayload {

    public Order order;

    public ValidateCouponPayload(Order order) {
        this.order = order;
    }
}

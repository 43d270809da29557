/*
 * Carries an order's detail response together with a networkError flag that defaults to false.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.OrderDetailResponse;

@SuppressWarnings("unused")
public class FetchOrderDetailEvent {
    public OrderDetailResponse orderData;
    public boolean networkError = false;

    public FetchOrderDetailEvent() {
    }
}

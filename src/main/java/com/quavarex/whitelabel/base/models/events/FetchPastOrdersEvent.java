/*
 * Carries past orders as OrderStatusV2 items, an optional OrderStatus list, and a network-error
 * flag.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.OrderStatus;
import com.quavarex.whitelabel.base.models.OrderStatusV2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FetchPastOrdersEvent {
    public List<OrderStatusV2> orders = new ArrayList<>();
    public boolean networkError = false;
    /**
     * Unlike orders, this list has no initializer and stays null until assigned.
     */
    public ArrayList<OrderStatus> orderStatuses;

    public FetchPastOrdersEvent() {}
}

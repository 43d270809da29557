package com.quavarex.whitelabel.base.models;

import java.util.List;

/**
 * An order's details: its summary, the item and combo lines and the payments made for it.
 */
public class OrderDetail {
    public OrderStatusV2 summary;
    public List<OrderStatusItem> items;
    public List<OrderStatusCombo> combos;
    /**
     * A list, because one order can have several payments, each with its own option.
     */
    public List<Payment> payment;

    /**
     * option is a BizInfo.PaymentOptionText name.
     */
    public static class Payment {
        public String option;
    }
}

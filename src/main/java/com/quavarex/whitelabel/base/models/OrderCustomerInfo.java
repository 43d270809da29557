package com.quavarex.whitelabel.base.models;

/**
 * The customer of an order detail; address is where a delivery order goes.
 */
public class OrderCustomerInfo {
    /**
     * A UserAddress object, whereas Order and OrderStatusV2 keep the address as a string.
     */
    public UserAddress address;
}

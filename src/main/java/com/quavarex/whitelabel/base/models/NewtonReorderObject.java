/*
 * Holds a single OrderDetail in its orderDetails field.
 */
package com.quavarex.whitelabel.base.models;

public class NewtonReorderObject {

    public OrderDetail orderDetails;

}

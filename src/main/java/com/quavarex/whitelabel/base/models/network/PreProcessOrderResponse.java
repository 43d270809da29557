/*
 * Pre-process reply with status, message, notification and the order, plus a fixed default error
 * text.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Order;

public class PreProcessOrderResponse {
    public static final String DFLT_ERROR_MSG = "Invalid request body.";
    public String status;
    public String message;
    public String notification;
    public Order order;
}

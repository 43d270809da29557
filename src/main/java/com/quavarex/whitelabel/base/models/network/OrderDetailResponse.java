/*
 * Reply that pairs one order detail with its customer info, mapped by field name.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.OrderCustomerInfo;
import com.quavarex.whitelabel.base.models.OrderDetail;

public class OrderDetailResponse {
    public OrderDetail order;
    public OrderCustomerInfo customer;
}

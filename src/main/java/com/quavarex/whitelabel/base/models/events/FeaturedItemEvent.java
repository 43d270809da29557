/*
 * Carries OrderItem results with response metadata and a network-error flag; the item list starts
 * empty rather than null.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class FeaturedItemEvent {
    public ResponseMeta meta;
    public List<OrderItem> recommendItems = new ArrayList<>();
    public boolean networkError;
}

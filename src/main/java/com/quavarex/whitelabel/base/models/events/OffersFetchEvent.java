/*
 * Carries fetched coupons, their response metadata and a network-error flag; the coupon list
 * starts empty rather than null.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.ResponseMeta;
import com.quavarex.whitelabel.base.models.network.Coupon;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class OffersFetchEvent {
    public boolean networkError;
    public List<Coupon> coupons = new ArrayList<>();
    public ResponseMeta offersMeta;
}

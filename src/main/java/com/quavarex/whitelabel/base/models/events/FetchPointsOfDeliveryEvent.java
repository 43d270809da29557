/*
 * Carries a list of PointOfDelivery entries, which starts null, and a network-error flag.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.PointOfDelivery;

import java.util.List;

public class FetchPointsOfDeliveryEvent {
    public boolean networkError;
    public List<PointOfDelivery> pods;
}

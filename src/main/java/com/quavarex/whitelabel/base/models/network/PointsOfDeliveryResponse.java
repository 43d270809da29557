/*
 * Reply holding the list of points of delivery under pods.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.PointOfDelivery;

import java.util.List;

public class PointsOfDeliveryResponse {
    public List<PointOfDelivery> pods;
}

/*
 * Wraps the user's addresses, each of which can be checked for delivery. The list starts empty, so
 * it is only null if null is set or parsed in.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserAddressDeliverableV3 {

    /**
     * Expose only matters when Gson is built to skip fields that lack the annotation.
     */
    @Expose
    @SerializedName("addresses")
    public List<DeliverableAddressV3> addresses = new ArrayList<>();

    public List<DeliverableAddressV3> getAddresses() {
        return addresses;
    }

    /**
     * Replaces the whole list with the given reference, null included.
     */
    public void setAddresses(List<DeliverableAddressV3> addresses) {
        this.addresses = addresses;
    }

}

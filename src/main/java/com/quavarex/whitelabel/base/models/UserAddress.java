/*
 * Stores a user's saved address with optional coordinates, and renders it either as one
 * comma-joined line or as a multi-line display block.
 */
package com.quavarex.whitelabel.base.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class UserAddress implements Serializable {
    public Integer id;
    @SerializedName("address_1")
    public String address1;
    @SerializedName("landmark")
    public String landmark;
    @SerializedName("sub_locality")
    public String subLocality;
    @SerializedName("biz_id")
    public int bizId;
    @SerializedName("pod_id")
    public int podId;
    public String city;
    public String pin;
    public String tag;
    public Double lat;
    public Double lng;

    /**
     * Appends each non-empty part followed by ", ", with pin last and no separator after it. For
     * example, address1 "12 Main St" with city "Pune" and no pin gives "12 Main St, Pune, " with
     * the separator left trailing. If all parts are empty the result is "".
     */
    public String getFullAddress() {
        StringBuilder addressBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(address1)) {
            addressBuilder.append(address1);
            addressBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(landmark)) {
            addressBuilder.append(landmark);
            addressBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(subLocality)) {
            addressBuilder.append(subLocality);
            addressBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(city)) {
            addressBuilder.append(city);
            addressBuilder.append(", ");
        }
        if (!TextUtils.isEmpty(pin)) {
            addressBuilder.append(pin);

        }
        return addressBuilder.toString();
    }

    /**
     * Starts from address1 without a check, so address1 must be non-null or the StringBuilder
     * constructor throws. Each optional part goes on a new line, and pin joins the last line after
     * " - ". For example, "12 Main St" with city "Pune" and pin "411001" gives "12 Main St", a
     * newline, then "Pune - 411001".
     */
    public String getFullDisplayAddress() {
        StringBuilder addressBuilder = new StringBuilder(address1);
        if (!TextUtils.isEmpty(landmark)) {
            addressBuilder.append("\n");
            addressBuilder.append(landmark);
        }
        if (!TextUtils.isEmpty(subLocality)) {
            addressBuilder.append("\n");
            addressBuilder.append(subLocality);
        }
        if (!TextUtils.isEmpty(city)) {
            addressBuilder.append("\n");
            addressBuilder.append(city);
        }
        if (!TextUtils.isEmpty(pin)) {
            addressBuilder.append(" - ");
            addressBuilder.append(pin);
        }
        return addressBuilder.toString();
    }

    /**
     * Same layout as getFullDisplayAddress with the pin left off, and the same requirement that
     * address1 is non-null.
     */
    public String getFullDisplayAddressWithoutPinCode() {
        StringBuilder addressBuilder = new StringBuilder(address1);
        if (!TextUtils.isEmpty(landmark)) {
            addressBuilder.append("\n");
            addressBuilder.append(landmark);
        }
        if (!TextUtils.isEmpty(subLocality)) {
            addressBuilder.append("\n");
            addressBuilder.append(subLocality);
        }
        if (!TextUtils.isEmpty(city)) {
            addressBuilder.append("\n");
            addressBuilder.append(city);
        }
        return addressBuilder.toString();
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal point in lat and lng as a period whatever the device locale;
        // a null id, lat or lng prints as null.
        return String.format(Locale.US, "id=%d, address1=%s, city=%s, lat=%f, lng=%f, tag=%s",
                id, address1, city, lat, lng, tag);
    }
}

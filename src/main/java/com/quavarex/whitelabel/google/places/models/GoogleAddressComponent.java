/*
 * Gson model for one address component: its type tags plus its short and long names.
 */
package com.quavarex.whitelabel.google.places.models;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class GoogleAddressComponent {
    public String[] types;

    @SerializedName("short_name")
    public String shortName;

    @SerializedName("long_name")
    public String longName;
}

/*
 * Turns an Android Address into lookup fields and a GooglePlace at the same coordinates. The first
 * address line becomes the place name, and the later lines become the full address. A null Address
 * yields a place at 0,0 whose name and full address are the placeholder text. The no-argument
 * constructor leaves every field at its default.
 */
package com.quavarex.whitelabel.google.places.models;

import android.location.Address;

import com.quavarex.whitelabel.base.models.GooglePlace;

import java.util.Locale;

public class GeoCodeLookupEvent {
    public String fullAddress;
    public String subLocality;
    public String locality;
    public double lat;
    public double lng;
    public String postalCode;
    public String zip;
    public String city;

    public static final String NON_RESOLVABLE_ADDRESS = "Address not available";

    public GooglePlace placeData;

    public GeoCodeLookupEvent() {
    }

    public GeoCodeLookupEvent(Address address) {
        if (address != null) {
            StringBuilder addressText = new StringBuilder();
            String firstLine = "";
            // The first address line becomes the place name, the rest form the full address
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                if (i == 0) {
                    firstLine = address.getAddressLine(i);
                } else {
                    addressText.append(", " + address.getAddressLine(i));
                }
            }
            // Each later line was prefixed with ", ", so the first two characters are dropped:
            // lines "12 Main St", "Springfield", "IL" give name "12 Main St" and full address
            // "Springfield, IL". With only one line, or none (max index -1, so the loop never
            // runs), the builder stays empty and the placeholder is used.
            if (addressText.length() >= 2) {
                this.fullAddress = addressText.substring(2);
            } else {
                this.fullAddress = NON_RESOLVABLE_ADDRESS;
            }

            this.subLocality = address.getSubLocality();
            this.locality = address.getLocality();
            this.lat = address.getLatitude();
            this.lng = address.getLongitude();
            this.postalCode = address.getPostalCode();
            // Both postalCode and zip hold the same postal code value.
            this.zip = address.getPostalCode();
            this.city = address.getSubAdminArea();

            this.placeData = new GooglePlace(lat, lng);

            this.placeData.name = firstLine;
            this.placeData.addressComponentsFullAddress = this.fullAddress;
            // Only zip is defaulted to an empty string here; city may stay null.
            this.placeData.zip = (this.zip == null ? "" : this.zip);
            this.placeData.city = this.city;
        } else {
            // The place still exists, so callers reading placeData always get an object.
            this.placeData = new GooglePlace(0, 0);
            this.placeData.name = NON_RESOLVABLE_ADDRESS;
            this.fullAddress = NON_RESOLVABLE_ADDRESS;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "sublocality=%s, locality=%s, lat=%f, lng=%f, city=%s, fullAddress=%s."
                , this.subLocality, this.locality, this.lat, this.lng, this.city, this.fullAddress);
    }
}

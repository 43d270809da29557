package com.quavarex.whitelabel.google.places.views;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** A device with Google Play services installed and up to date. */
@Implements(GoogleApiAvailability.class)
public class PlayServicesPresent {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}

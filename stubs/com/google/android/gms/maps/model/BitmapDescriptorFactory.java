// Stand-in for the Maps SDK's BitmapDescriptorFactory (com.google.android.gms:play-services-maps; only AndroidX builds are served).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}

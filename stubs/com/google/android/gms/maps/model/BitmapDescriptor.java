// Stand-in for the Maps SDK's BitmapDescriptor (com.google.android.gms:play-services-maps; only AndroidX builds are served): holds the marker image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    public final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

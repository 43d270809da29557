// Stand-in for the Maps SDK's CameraUpdate (com.google.android.gms:play-services-maps; only AndroidX builds are served): the camera position it moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int width, height, padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.width = width;
        this.height = height;
        this.padding = padding;
    }

    /** Bounds give the largest zoom at which they fit the view (256 px world at zoom 0, Mercator). */
    CameraPosition toPosition() {
        if (bounds == null) {
            return CameraPosition.fromLatLngZoom(target, zoom);
        }
        double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9) / 360.0;
        double latSpan = Math.max(mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude), 1e-9);
        double fitX = Math.log(Math.max(width - 2 * padding, 1) / (256.0 * lngSpan)) / Math.log(2);
        double fitY = Math.log(Math.max(height - 2 * padding, 1) / (256.0 * latSpan)) / Math.log(2);
        return CameraPosition.fromLatLngZoom(bounds.getCenter(), (float) Math.max(0, Math.min(21, Math.min(fitX, fitY))));
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

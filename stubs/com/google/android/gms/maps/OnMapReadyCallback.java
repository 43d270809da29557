// Stand-in for the Maps SDK's OnMapReadyCallback (com.google.android.gms:play-services-maps; only AndroidX builds are served).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}

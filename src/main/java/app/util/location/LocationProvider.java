/*
 * Keeps one shared object that connects to the fused location API of Google Play services. Once
 * connected, it copies the last known location into the event the caller supplied and posts that
 * event on the shared bus. A caller gets the instance, sets locationEvent, calls
 * buildLocationClient, and must then connect the client before onConnected can run. Only the
 * application context is kept, not the context passed in.
 */
package app.util.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.quavarex.whitelabel.base.models.events.LastLocationEvent;

import app.util.EventBusHolder;

/** Fetches the device's last known location and posts it on the bus as the caller's event type. */
public class LocationProvider implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Created lazily by getInstance, so the first caller's context decides which application
     * context is kept.
     */
    private static LocationProvider instance;

    public Context context;
    public LastLocationEvent locationEvent;
    public GoogleApiClient locationClient;

    private LocationProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized so that two threads calling at once cannot each create an instance; the context
     * given on later calls is ignored.
     */
    public static synchronized LocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new LocationProvider(context);
        }
        return instance;
    }

    /**
     * Replaces any earlier client with a new one that reports back to this instance. The new
     * client is not connected here.
     */
    public void buildLocationClient(Context context) {
        locationClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Returns without posting only when neither permission is granted; fine or coarse alone is
        // enough to go on.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getLastLocation can return null, for example when no fix is cached, and then nothing is
        // posted. A null locationEvent also stops the post, so the event must be set before the
        // client connects.
        Location location = LocationServices.FusedLocationApi.getLastLocation(locationClient);
        if (location != null && locationEvent != null) {
            locationEvent.setLocation(location);
            // The same event object is filled and posted again on each connection.
            EventBusHolder.bus.post(locationEvent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }
}

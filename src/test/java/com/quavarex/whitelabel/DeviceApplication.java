package com.quavarex.whitelabel;

import static org.robolectric.Shadows.shadowOf;

import com.quavarex.whitelabel.commons.BaseApplication;

/**
 * The app on a device without Play services: binding Google's ad-id service fails at once, from before the
 * app's own start, so the Facebook SDK's ad-id lookups (started by that start) give up instead of waiting for
 * ever on the pool that the app's own background tasks share.
 */
public class DeviceApplication extends BaseApplication {
    @Override
    public void onCreate() {
        // This must run before super.onCreate(), because the app's start launches the ad-id
        // lookups and the binding must already be refused by then.
        shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        super.onCreate();
    }
}

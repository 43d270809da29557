/*
 * Keeps the server's record of this device's push token current. When Firebase issues a new token,
 * onTokenRefresh reads it and hands it to GeneralApiService. The auth header sent with it depends
 * on whether a user is logged in at that moment.
 */
package com.quavarex.whitelabel.base.services.fcm;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quavarex.whitelabel.base.services.network.GeneralApiService;

import app.util.AppUtils;

public class FCMIDService extends FirebaseInstanceIdService {

    public final static String logTag = AppUtils.createLogTag(FCMIDService.class);

    public FCMIDService() {
    }

    @Override
    public void onTokenRefresh() {
         // Reads the token that has just been issued, so the server gets the new value rather than
         // a stale one.
         String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //Send the refreshed token to the server
        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String deviceToken) {
        Context context = getApplicationContext();
        // The login check runs on each refresh, so a token issued before login goes out with the
        // logged-out header.
        GeneralApiService.registerDeviceForFcm(deviceToken, AppUtils.isUserLoggedIn(context)
                ? AppUtils.getAuthHeader(context, true)
                : AppUtils.getAuthHeader(context, false));
    }
}

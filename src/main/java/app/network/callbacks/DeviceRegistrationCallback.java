/*
 * Records in the no_session preferences whether registering a push token with the server worked.
 * Success stores the token and removes the failure flag; a non-401 failure sets the flag and
 * removes the stored token, so this class never leaves both keys set together. A 401 is only
 * logged and leaves both keys as they were.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavarex.whitelabel.base.services.network.GeneralApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeviceRegistrationCallback implements Callback<Void> {

    public final GeneralApiService service;
    public final String token;

    public DeviceRegistrationCallback(GeneralApiService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void success(Void unused, Response response) {
        SharedPreferences prefs = service.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Keep a copy of the registered token
        editor.putString("fcm_regd_token", token);
        // Clean up any previous attempt to register token
        editor.remove("fcm_reg_failed");
        // apply writes to disk in the background, but readers of the same preferences see the new
        // values at once.
        editor.apply();
        AppLogger.newLogMessage("Device successfully registered with server using token:: ").append(token).toString();
    }

    @Override
    public void failure(RetrofitError retrofitError) {

        // A null error fails the first check and falls through to the failure branch below.
        if(retrofitError != null && retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
            AppLogger.logError(retrofitError, AppLogger.newLogMessage("User Unauthorized: "));
        } else {
            AppLogger.newLogMessage("Network error while registering device for token:: ").append(token).toString();
            SharedPreferences prefs = service.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("fcm_reg_failed", true);
            editor.remove("fcm_regd_token");
            editor.apply();
        }
    }
}

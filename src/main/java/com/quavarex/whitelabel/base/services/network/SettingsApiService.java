/*
 * Queues user-settings API calls (fetching settings, changing the password and updating settings)
 * onto a JobIntentService with job id 1005. The static methods pack the token, phone and request
 * bodies into Intent extras. onHandleWork matches the action, restores the bodies with
 * getSerializableExtra and calls SettingsInterface with a callback that holds this service. The
 * change-password and update helpers also record a "profile-updated" analytics event right after
 * queuing, before any response arrives.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.widget.Toast;

import com.quavarex.whitelabel.base.models.network.ChangePasswordBody;
import com.quavarex.whitelabel.base.models.network.UpdateSettingsRequest;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.SettingsInterface;

import app.analytics.AnalyticsHub;
import app.network.callbacks.ChangePasswordCallback;
import app.network.callbacks.FetchUserSettingsCallback;
import app.network.callbacks.UpdateSettingsCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;

public class SettingsApiService extends JobIntentService {
    public static String logTag = AppUtils.createLogTag(SettingsApiService.class);

    public static void enqueueRequest(Intent i) {
        enqueueWork(BaseApplication.appContext, SettingsApiService.class, 1005, i);
    }

    /**
     * The body is cast back from getSerializableExtra, so ChangePasswordBody must be Serializable.
     * Analytics logs body.phone as the username with pwd_changed true as soon as the work is
     * queued, whether or not the change later succeeds.
     */
    public static void enqueueChangePassword(String authToken,  ChangePasswordBody body) {
        Context context = BaseApplication.appContext;

        Intent i = new Intent(context, SettingsApiService.class);
        i.setAction("changepassword");
        i.putExtra("auth_token", authToken);
        i.putExtra("body", body);
        enqueueRequest(i);

        AnalyticsHub.track("profile-updated", AppUtils.mapOf("username",body.phone, "pwd_changed",true));
    }

    /**
     * Only null is rejected here, not blank strings; a null phone or token shows a long toast, and
     * nothing is queued.
     */
    public static void enqueueGetSettings(String authToken, String customerPhone) {
        Context context = BaseApplication.appContext;
        if (customerPhone == null || authToken == null) {
            Toast.makeText(context, "Sorry we were unable to fetch your settings, please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        Intent i = new Intent(context, SettingsApiService.class);
        i.setAction("getSettings");
        i.putExtra("customer_phone", customerPhone);
        i.putExtra("auth_token", authToken);
        enqueueRequest(i);
    }

    /**
     * Logs the same analytics event as a password change, but with pwd_changed false and the given
     * phone, at queue time.
     */
    public static void enqueueUpdateSettings(String authToken, UpdateSettingsRequest updateSettingsRequest, String phone) {
        Context context = BaseApplication.appContext;

        Intent i = new Intent(context, SettingsApiService.class);
        i.setAction("update_settings");
        i.putExtra("auth_token", authToken);
        i.putExtra("customer_phone", phone);
        i.putExtra("body", updateSettingsRequest);
        enqueueRequest(i);


        AnalyticsHub.track("profile-updated", AppUtils.mapOf("username",phone, "pwd_changed",false));

    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHolder.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String intentAction = intent.getAction();
        // The action names ("getSettings", "changepassword", "update_settings") differ in style
        // and must match the helpers exactly.
        if ("getSettings".equals(intentAction)) {
            String customerPhone = intent.getStringExtra("customer_phone");
            String authToken = intent.getStringExtra("auth_token");
            ApiClient.getRestAdapter().create(SettingsInterface.class)
                    .getUserSettings(authToken, customerPhone, new FetchUserSettingsCallback(SettingsApiService.this));
        } else if ("changepassword".equals(intentAction)) {
            ChangePasswordBody body = (ChangePasswordBody) intent.getSerializableExtra("body");
            String authToken = intent.getStringExtra("auth_token");
            ApiClient.getRestAdapter().create(SettingsInterface.class)
                    .changePwd(authToken, body, new ChangePasswordCallback(SettingsApiService.this));
        } else if ("update_settings".equals(intentAction)) {
            String customerPhone = intent.getStringExtra("customer_phone");
            String authToken = intent.getStringExtra("auth_token");
            UpdateSettingsRequest request = (UpdateSettingsRequest) intent.getSerializableExtra("body");
            // The request goes both to the endpoint, together with the literal "application/json",
            // and to the callback.
            ApiClient.getRestAdapter().create(SettingsInterface.class)
                    .updateUserSettings(authToken, "application/json", customerPhone, request, new UpdateSettingsCallback(SettingsApiService.this, request));
        }
    }
}

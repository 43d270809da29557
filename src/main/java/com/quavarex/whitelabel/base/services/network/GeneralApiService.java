/*
 * Queues app-backend calls on a JobIntentService: registering this device's push-messaging token
 * and fetching home page banners. Static helpers build an Intent with an action string and extras
 * and enqueue it under job id 1001. onHandleWork matches the action, creates a GeneralInterface
 * from the shared ApiClient adapter and passes the result to a callback built with this service. A
 * null action is ignored and an unknown one only logs a warning. The service is registered on the
 * shared event bus between onCreate and onDestroy.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.base.models.FCMRegistration;
import com.quavarex.whitelabel.base.models.events.FetchHomeBannersEvent;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.GeneralInterface;

import app.util.AppLogger;
import app.network.callbacks.DeviceRegistrationCallback;
import app.network.callbacks.HomeBannersCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;

public class GeneralApiService extends JobIntentService {

  public static final String logTag = AppUtils.createLogTag(GeneralApiService.class);


  @Override
  public void onHandleWork(Intent intent) {
    String action = intent.getAction();
    if (action != null) {
      if ("fcm_register_device".equals(action)) {
        String authToken = intent.getStringExtra("auth_token");
        String fcmRegToken = intent.getStringExtra("fcm_reg_token");
        String fcmDeviceId = intent.getStringExtra("fcm_device_id");
        GeneralInterface generalApi = ApiClient.getRestAdapter().create(GeneralInterface.class);
        FCMRegistration fcmRegistration = new FCMRegistration();
        fcmRegistration.deviceId = fcmDeviceId;
        fcmRegistration.fcmRegistrationToken = fcmRegToken;
        // The callback also receives the raw registration token, separately from the request body.
        generalApi.registerDeviceForFCM(fcmRegistration, authToken, new DeviceRegistrationCallback(this,
            fcmRegToken));
      } else if ("get_home_page_banners".equals(action)) {
        // Device registration gets its auth token from the caller at enqueue time, but the banner
        // request reads the auth header only when the job runs.
        String authToken = AppUtils.getAuthHeader(BaseApplication.appContext, false);
        FetchHomeBannersEvent event = new FetchHomeBannersEvent();
        GeneralInterface api =  ApiClient.getRestAdapter().create(GeneralInterface.class);
        api.getHomeBanners(authToken, new HomeBannersCallback(this,event));
      } else {
        AppLogger.logWarning("onHandleWork: invalid job enqueued in service ", GeneralApiService.class);
      }
    }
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

  public static void registerDeviceForFcm(String token, String authToken) {
    Context context = BaseApplication.appContext;
    // The device id is looked up here, at enqueue time, and travels to the worker as an extra.
    String deviceId = AppUtils.getAndroidId(context);
    Intent intent = new Intent(context, GeneralApiService.class);
    String action = "fcm_register_device";
    intent.setAction(action);
    intent.putExtra("fcm_reg_token", token);
    intent.putExtra("fcm_device_id", deviceId);
    intent.putExtra("auth_token", authToken);
    // Both helpers use job id 1001, since JobIntentService expects a single id per service class.
    enqueueWork(BaseApplication.appContext,GeneralApiService.class, 1001, intent);
  }

  public static void requestHomePageBanners() {
    Context context = BaseApplication.appContext;
    Intent intent = new Intent(context, GeneralApiService.class);
    String action = "get_home_page_banners";
    intent.setAction(action);
    enqueueWork(BaseApplication.appContext,GeneralApiService.class, 1001, intent);
  }

}

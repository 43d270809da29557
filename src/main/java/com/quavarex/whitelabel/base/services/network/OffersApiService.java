/*
 * Fetches offers for the configured business on a JobIntentService worker. requestOffers enqueues
 * a get_offers Intent carrying the caller's auth token under job id 1009. onHandleWork reads the
 * business id from remote config and passes the result to an OffersCallback built with this
 * service and a fresh OffersFetchEvent.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.base.models.events.OffersFetchEvent;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OffersInterface;

import app.util.AppLogger;
import app.network.callbacks.OffersCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class OffersApiService extends JobIntentService {

  public static final String logTag = AppUtils.createLogTag(OffersApiService.class);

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

  /**
   * Captured when the service instance is created; biz_id is looked up from it each time a job is
   * handled.
   */
  public FirebaseRemoteConfig settings = BaseApplication.analytics;

  @Override
  public void onHandleWork(Intent intent) {
    String action = intent.getAction();
    // Any other action, or a null one, is ignored without logging.
    if (action != null && action.equals("get_offers")) {
      String authToken = intent.getStringExtra("auth_token");
      AppLogger.logDebug("getting offers authToken ", authToken);
      final String bizId = settings.getString("biz_id");
      OffersFetchEvent event = new OffersFetchEvent();
      OffersInterface api =  ApiClient.getRestAdapter().create(OffersInterface.class);
      api.getOffers(bizId, authToken, new OffersCallback(this,event));
    }
  }

  public static void requestOffers(String authToken) {
    Context context = BaseApplication.appContext;
    Intent intent = new Intent(context, OffersApiService.class);
    intent.putExtra("auth_token", authToken);
    String action = "get_offers";
    intent.setAction(action);
    // Job id 1009 must stay the same for all work enqueued to this service.
    enqueueWork(BaseApplication.appContext, OffersApiService.class, 1009, intent);
  }

}

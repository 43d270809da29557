/*
 * Answers feature and account questions from the remote config held by RemoteConfigSync, which is
 * fetched afresh on each call. A missing config makes each check return false, and an empty
 * enabled list turns every feature off.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.Feature;
import com.freshchat.consumer.sdk.beans.RemoteConfig;

public class FeatureUtils {

  /**
   * Matches by the enum constant's name, so the server's list must use the exact constant
   * spelling, such as INBOX.
   */
  public static boolean isFeatureEnabled(Context context, Feature feature) {
    RemoteConfig remoteConfig = RemoteConfigSync.getRemoteConfig(context);
    return remoteConfig != null && CollectionUtils.isNotEmpty(remoteConfig.getEnabledFeatures()) && remoteConfig.getEnabledFeatures()
        .contains(feature.name());
  }

  public static boolean isAccountActive(Context context) {
    RemoteConfig remoteConfig = RemoteConfigSync.getRemoteConfig(context);
    return remoteConfig != null && remoteConfig.isAccountActive();
  }

  public static boolean isInboxEnabled(Context context) {
    return isFeatureEnabled(context, Feature.INBOX);
  }

  public static boolean isAotUserCreateEnabled(Context context) {
    return isFeatureEnabled(context, Feature.AOT_USER_CREATE);
  }

  public static RemoteConfig getRemoteConfig(Context context) {
    return RemoteConfigSync.getRemoteConfig(context);
  }

  public static boolean isManualCampaignsEnabled(Context context) {
    return isFeatureEnabled(context, Feature.MANUAL_CAMPAIGNS);
  }

  public static boolean isCustomBrandBannerEnabled(Context context) {
    return isFeatureEnabled(context, Feature.CUSTOM_BRAND_BANNER);
  }

  public static boolean isFaqEnabled(Context context) {
    return isFeatureEnabled(context, Feature.FAQ);
  }

}

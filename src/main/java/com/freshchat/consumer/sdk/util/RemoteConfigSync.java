/*
 * Moves the server-side remote configuration in and out of ConfigPrefs. applyRemoteConfig writes
 * each field of a received RemoteConfig into the preferences. loadRemoteConfig reads the same
 * fields back into fresh RemoteConfig, ConversationConfig and RefreshIntervals objects.
 * getRemoteConfig chooses between that stored copy and a DefaultRemoteConfig by checking the
 * account-active key, so a field added in one direction needs a matching change in the other.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.beans.ConversationConfig;
import com.freshchat.consumer.sdk.beans.DefaultRemoteConfig;
import com.freshchat.consumer.sdk.beans.RefreshIntervals;
import com.freshchat.consumer.sdk.beans.RemoteConfig;
import com.freshchat.consumer.sdk.util2.ConfigPrefs;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;

public class RemoteConfigSync {

  public static void applyRemoteConfig(Context context, RemoteConfig remoteConfig) {
    ConfigPrefs configPrefs = ConfigPrefs.getInstance(context);
    // Account state and session timeout are written unconditionally; the nested sections below are
    // written only when present.
    configPrefs.setAccountActive(remoteConfig.isAccountActive());
    configPrefs.setSessionTimeoutInterval(remoteConfig.getSessionTimeoutInterval());
    ConversationConfig conversationConfig = remoteConfig.getConversationConfig();
    // A null section leaves the values stored by an earlier call untouched instead of clearing
    // them.
    if (conversationConfig != null) {
      configPrefs.setActiveConvFetchBackoffRatio(conversationConfig.getActiveConvFetchBackoffRatio());
      configPrefs.setActiveConvWindow(conversationConfig.getActiveConvWindow());
      configPrefs.setLaunchDeeplinkFromNotification(conversationConfig.shouldLaunchDeeplinkFromNotification());
    }
    Set<String> features = remoteConfig.getEnabledFeatures();
    // The feature set is stored as a JSON array of strings; loadRemoteConfig turns it back into a
    // set.
    configPrefs.setEnabledFeatures(new JSONArray(features));
    RefreshIntervals refreshIntervals = remoteConfig.getRefreshIntervals();
    if (refreshIntervals != null) {
      configPrefs.setRemoteConfigFetchInterval(refreshIntervals.getRemoteConfigFetchInterval());
      configPrefs.setResponseTimeExpectationsFetchInterval(refreshIntervals.getResponseTimeExpectationsFetchInterval());
      configPrefs.setActiveConvMinFetchInterval(refreshIntervals.getActiveConvMinFetchInterval());
      configPrefs.setActiveConvMaxFetchInterval(refreshIntervals.getActiveConvMaxFetchInterval());

      configPrefs.setMsgFetchIntervalNormal(refreshIntervals.getMsgFetchIntervalNormal());
      configPrefs.setMsgFetchIntervalLaidback(refreshIntervals.getMsgFetchIntervalLaidback());
      configPrefs.setFaqFetchIntervalNormal(refreshIntervals.getFaqFetchIntervalNormal());
      configPrefs.setFaqFetchIntervalLaidback(refreshIntervals.getFaqFetchIntervalLaidback());
      configPrefs.setChannelsFetchIntervalNormal(refreshIntervals.getChannelsFetchIntervalNormal());
      configPrefs.setChannelsFetchIntervalLaidback(refreshIntervals.getChannelsFetchIntervalLaidback());
    }
  }

  public static RemoteConfig getRemoteConfig(Context context) {
    // Returns the stored config once the account-active key exists, and a DefaultRemoteConfig
    // otherwise.
    return isAccountActive(context) ? loadRemoteConfig(context) : new DefaultRemoteConfig();
  }

  public static boolean isAccountActive(Context context) {
    ConfigPrefs configPrefs = ConfigPrefs.getInstance(context);
    // Checks only whether the key has been stored, not the value stored under it.
    return configPrefs.contains("RC_IS_ACCOUNT_ACTIVE");
  }

  public static RemoteConfig loadRemoteConfig(Context context) {
    ConfigPrefs configPrefs = ConfigPrefs.getInstance(context);
    RemoteConfig remoteConfig = new RemoteConfig();

    remoteConfig.setAccountActive(configPrefs.isAccountActive());
    JSONArray jsonArray = configPrefs.getEnabledFeatures();
    int length = jsonArray.length();
    // A HashSet drops duplicate names, and the array length serves as its initial capacity.
    Set<String> features = new HashSet<>(length);
    for (int i = 0; i < length; i++) {
      try {
        // An element that getString rejects is skipped, so one bad entry does not discard the
        // rest.
        String feature = jsonArray.getString(i);
        features.add(feature);
      } catch (Exception ignore) {
        // do nothing
      }
    }
    remoteConfig.setEnabledFeatures(features);

    remoteConfig.setSessionTimeoutInterval(configPrefs.getSessionTimeoutInterval());

    // The nested objects are always built, even when applyRemoteConfig never received them, so the
    // result never has null sections; their values are whatever ConfigPrefs returns for those
    // keys.
    ConversationConfig conversationConfig = new ConversationConfig();
    conversationConfig.setActiveConvWindow(configPrefs.getActiveConvWindow());
    conversationConfig.setActiveConvFetchBackoffRatio(configPrefs.getActiveConvFetchBackoffRatio());
    conversationConfig.setLaunchDeeplinkFromNotification(configPrefs.shouldLaunchDeeplinkFromNotification());
    remoteConfig.setConversationConfig(conversationConfig);

    RefreshIntervals refreshIntervals = new RefreshIntervals();
    refreshIntervals.setRemoteConfigFetchInterval(configPrefs.getRemoteConfigFetchInterval());
    refreshIntervals.setResponseTimeExpectationsFetchInterval(configPrefs.getResponseTimeExpectationsFetchInterval());
    refreshIntervals.setActiveConvMinFetchInterval(configPrefs.getActiveConvMinFetchInterval());
    refreshIntervals.setActiveConvMaxFetchInterval(configPrefs.getActiveConvMaxFetchInterval());

    refreshIntervals.setMsgFetchIntervalNormal(configPrefs.getMsgFetchIntervalNormal());
    refreshIntervals.setMsgFetchIntervalLaidback(configPrefs.getMsgFetchIntervalLaidback());
    refreshIntervals.setFaqFetchIntervalNormal(configPrefs.getFaqFetchIntervalNormal());
    refreshIntervals.setFaqFetchIntervalLaidback(configPrefs.getFaqFetchIntervalLaidback());
    refreshIntervals.setChannelsFetchIntervalNormal(configPrefs.getChannelsFetchIntervalNormal());
    refreshIntervals.setChannelsFetchIntervalLaidback(configPrefs.getChannelsFetchIntervalLaidback());
    remoteConfig.setRefreshIntervals(refreshIntervals);
    return remoteConfig;
  }
}

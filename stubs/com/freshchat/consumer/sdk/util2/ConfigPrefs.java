// Stand-in for the Freshchat SDK's ConfigPrefs (Freshchat Android SDK, not served): the SDK's stored config (account
// and remote config, locales, session pause time, settings) in the app's SharedPreferences.
package com.freshchat.consumer.sdk.util2;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigPrefs {
    private final SharedPreferences prefs;

    private ConfigPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("FRESHCHAT_CONFIG", Context.MODE_PRIVATE);
    }

    public static ConfigPrefs getInstance(Context context) {
        return new ConfigPrefs(context);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public boolean isAccountActive() {
        return prefs.getBoolean("RC_IS_ACCOUNT_ACTIVE", false);
    }

    public void setAccountActive(boolean active) {
        put("RC_IS_ACCOUNT_ACTIVE", active);
    }

    public long getSessionTimeoutInterval() {
        return prefs.getLong("RC_SESSION_TIMEOUT_INTERVAL", 0);
    }

    public void setSessionTimeoutInterval(long sessionTimeoutInterval) {
        put("RC_SESSION_TIMEOUT_INTERVAL", sessionTimeoutInterval);
    }

    public long getActiveConvWindow() {
        return prefs.getLong("RC_ACTIVE_CONV_WINDOW", 0);
    }

    public void setActiveConvWindow(long activeConvWindow) {
        put("RC_ACTIVE_CONV_WINDOW", activeConvWindow);
    }

    public long getRemoteConfigFetchInterval() {
        return prefs.getLong("RC_REMOTE_CONFIG_FETCH_INTERVAL", 0);
    }

    public void setRemoteConfigFetchInterval(long remoteConfigFetchInterval) {
        put("RC_REMOTE_CONFIG_FETCH_INTERVAL", remoteConfigFetchInterval);
    }

    public long getResponseTimeExpectationsFetchInterval() {
        return prefs.getLong("RC_RESPONSE_TIME_EXPECTATIONS_FETCH_INTERVAL", 0);
    }

    public void setResponseTimeExpectationsFetchInterval(long responseTimeExpectationsFetchInterval) {
        put("RC_RESPONSE_TIME_EXPECTATIONS_FETCH_INTERVAL", responseTimeExpectationsFetchInterval);
    }

    public long getActiveConvMinFetchInterval() {
        return prefs.getLong("RC_ACTIVE_CONV_MIN_FETCH_INTERVAL", 0);
    }

    public void setActiveConvMinFetchInterval(long activeConvMinFetchInterval) {
        put("RC_ACTIVE_CONV_MIN_FETCH_INTERVAL", activeConvMinFetchInterval);
    }

    public long getActiveConvMaxFetchInterval() {
        return prefs.getLong("RC_ACTIVE_CONV_MAX_FETCH_INTERVAL", 0);
    }

    public void setActiveConvMaxFetchInterval(long activeConvMaxFetchInterval) {
        put("RC_ACTIVE_CONV_MAX_FETCH_INTERVAL", activeConvMaxFetchInterval);
    }

    public long getMsgFetchIntervalNormal() {
        return prefs.getLong("RC_MSG_FETCH_INTERVAL_NORMAL", 0);
    }

    public void setMsgFetchIntervalNormal(long msgFetchIntervalNormal) {
        put("RC_MSG_FETCH_INTERVAL_NORMAL", msgFetchIntervalNormal);
    }

    public long getMsgFetchIntervalLaidback() {
        return prefs.getLong("RC_MSG_FETCH_INTERVAL_LAIDBACK", 0);
    }

    public void setMsgFetchIntervalLaidback(long msgFetchIntervalLaidback) {
        put("RC_MSG_FETCH_INTERVAL_LAIDBACK", msgFetchIntervalLaidback);
    }

    public long getFaqFetchIntervalNormal() {
        return prefs.getLong("RC_FAQ_FETCH_INTERVAL_NORMAL", 0);
    }

    public void setFaqFetchIntervalNormal(long faqFetchIntervalNormal) {
        put("RC_FAQ_FETCH_INTERVAL_NORMAL", faqFetchIntervalNormal);
    }

    public long getFaqFetchIntervalLaidback() {
        return prefs.getLong("RC_FAQ_FETCH_INTERVAL_LAIDBACK", 0);
    }

    public void setFaqFetchIntervalLaidback(long faqFetchIntervalLaidback) {
        put("RC_FAQ_FETCH_INTERVAL_LAIDBACK", faqFetchIntervalLaidback);
    }

    public long getChannelsFetchIntervalNormal() {
        return prefs.getLong("RC_CHANNELS_FETCH_INTERVAL_NORMAL", 0);
    }

    public void setChannelsFetchIntervalNormal(long channelsFetchIntervalNormal) {
        put("RC_CHANNELS_FETCH_INTERVAL_NORMAL", channelsFetchIntervalNormal);
    }

    public long getChannelsFetchIntervalLaidback() {
        return prefs.getLong("RC_CHANNELS_FETCH_INTERVAL_LAIDBACK", 0);
    }

    public void setChannelsFetchIntervalLaidback(long channelsFetchIntervalLaidback) {
        put("RC_CHANNELS_FETCH_INTERVAL_LAIDBACK", channelsFetchIntervalLaidback);
    }

    public float getActiveConvFetchBackoffRatio() {
        return prefs.getFloat("RC_ACTIVE_CONV_FETCH_BACKOFF_RATIO", 0);
    }

    public void setActiveConvFetchBackoffRatio(float ratio) {
        prefs.edit().putFloat("RC_ACTIVE_CONV_FETCH_BACKOFF_RATIO", ratio).apply();
    }

    public boolean shouldLaunchDeeplinkFromNotification() {
        return prefs.getBoolean("RC_LAUNCH_DEEPLINK_FROM_NOTIFICATION", false);
    }

    public void setLaunchDeeplinkFromNotification(boolean launch) {
        put("RC_LAUNCH_DEEPLINK_FROM_NOTIFICATION", launch);
    }

    public JSONArray getEnabledFeatures() {
        try {
            return new JSONArray(prefs.getString("RC_ENABLED_FEATURES", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public void setEnabledFeatures(JSONArray features) {
        put("RC_ENABLED_FEATURES", features.toString());
    }

    public String getDomain() {
        return prefs.getString("CONFIG_DOMAIN", null);
    }

    public void setDomain(String domain) {
        put("CONFIG_DOMAIN", domain);
    }

    public String getAppId() {
        return prefs.getString("CONFIG_APP_ID", null);
    }

    public void setAppId(String appId) {
        put("CONFIG_APP_ID", appId);
    }

    public String getAppKey() {
        return prefs.getString("CONFIG_APP_KEY", null);
    }

    public void setAppKey(String appKey) {
        put("CONFIG_APP_KEY", appKey);
    }

    public boolean isTeamMemberInfoVisible() {
        return prefs.getBoolean("CONFIG_TEAM_MEMBER_INFO_VISIBLE", false);
    }

    public void setTeamMemberInfoVisible(boolean teamMemberInfoVisible) {
        put("CONFIG_TEAM_MEMBER_INFO_VISIBLE", teamMemberInfoVisible);
    }

    public boolean isCameraCaptureEnabled() {
        return prefs.getBoolean("CONFIG_CAMERA_CAPTURE_ENABLED", false);
    }

    public void setCameraCaptureEnabled(boolean cameraCaptureEnabled) {
        put("CONFIG_CAMERA_CAPTURE_ENABLED", cameraCaptureEnabled);
    }

    public boolean isOptionalFeatureEnabled() {
        return prefs.getBoolean("CONFIG_OPTIONAL_FEATURE_ENABLED", false);
    }

    public void setOptionalFeatureEnabled(boolean optionalFeatureEnabled) {
        put("CONFIG_OPTIONAL_FEATURE_ENABLED", optionalFeatureEnabled);
    }

    public boolean isGallerySelectionEnabled() {
        return prefs.getBoolean("CONFIG_GALLERY_SELECTION_ENABLED", false);
    }

    public void setGallerySelectionEnabled(boolean gallerySelectionEnabled) {
        put("CONFIG_GALLERY_SELECTION_ENABLED", gallerySelectionEnabled);
    }

    public String getLastLocale() {
        return prefs.getString("LAST_LOCALE", null);
    }

    public String getLastFallbackLocale() {
        return prefs.getString("LAST_FALLBACK_LOCALE", null);
    }

    public String getLastAnyLocale() {
        return prefs.getString("LAST_ANY_LOCALE", null);
    }

    public String getSessionPausedTime() {
        return prefs.getString("SESSION_PAUSED_TIME", null);
    }

    public void recordSessionPaused() {
        put("SESSION_PAUSED_TIME", String.valueOf(System.currentTimeMillis()));
    }

    public JSONObject getSettings() {
        try {
            return new JSONObject(prefs.getString("SETTINGS", "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public void saveSettings(JSONObject settings) {
        put("SETTINGS", settings.toString());
    }
}

/*
 * Moves SDK settings between the persisted ConfigPrefs store and FreshchatConfig objects, and
 * checks a caller's config before use. storeRemoteConfig writes each field of a server
 * ConfigResult into the store, and loadConfig rebuilds a FreshchatConfig from those same fields,
 * so a field added to one method must be added to the other to survive the round trip.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.service.results.ConfigResult;
import com.freshchat.consumer.sdk.util2.ConfigPrefs;
import com.freshchat.consumer.sdk.util2.ErrorMessages;

public class ConfigMapper {

  /**
   * Overwrites every stored value, even with whatever empty value the result carries; a null
   * result throws before anything is written.
   */
  public static void storeRemoteConfig(Context context, ConfigResult result) {
    ConfigPrefs configPrefs = ConfigPrefs.getInstance(context);
    configPrefs.setDomain(result.getDomain());
    configPrefs.setAppId(result.getAppId());
    configPrefs.setAppKey(result.getAppKey());
    configPrefs.setTeamMemberInfoVisible(result.isTeamMemberInfoVisible());
    configPrefs.setCameraCaptureEnabled(result.isCameraCaptureEnabled());
    configPrefs.setOptionalFeatureEnabled(result.isOptionalFeatureEnabled());
    configPrefs.setGallerySelectionEnabled(result.isGallerySelectionEnabled());
  }

  /**
   * Fails fast with IllegalArgumentException for a null config, a blank app id or a blank app key;
   * a blank domain passes.
   */
  public static void validateConfig(FreshchatConfig config) {
    if (config == null) {
      throw new IllegalArgumentException(ErrorMessages.INVALID_FRESHCHAT_CONFIG.toString());
    }
    if (StringUtils.isNotBlank(config.getDomain()) && !config.getDomain()
        .endsWith(".freshchat.com")) {
      ErrorMessages.INVALID_FRESHCHAT_CONFIG_NON_FRESCHAT_DOMAIN.toString()
          .replace("{{domain}}", config.getDomain());
    }

    if (StringUtils.isBlank(config.getAppId())) {
      throw new IllegalArgumentException(ErrorMessages.INVALID_FRESHCHAT_CONFIG_APP_ID.toString());
    }
    if (StringUtils.isBlank(config.getAppKey())) {
      throw new IllegalArgumentException(ErrorMessages.INVALID_FRESHCHAT_CONFIG_APP_KEY.toString());
    }
  }

  /**
   * The object reflects only what storeRemoteConfig last saved.
   */
  public static FreshchatConfig loadConfig(Context context) {
    ConfigPrefs configPrefs = ConfigPrefs.getInstance(context);
    FreshchatConfig freshchatConfig = new FreshchatConfig(configPrefs.getAppId(), configPrefs.getAppKey());
    freshchatConfig.setDomain(configPrefs.getDomain());
    freshchatConfig.setTeamMemberInfoVisible(configPrefs.isTeamMemberInfoVisible());
    freshchatConfig.setCameraCaptureEnabled(configPrefs.isCameraCaptureEnabled());
    freshchatConfig.setOptionalFeatureEnabled(configPrefs.isOptionalFeatureEnabled());
    freshchatConfig.setGallerySelectionEnabled(configPrefs.isGallerySelectionEnabled());
    return freshchatConfig;
  }

}

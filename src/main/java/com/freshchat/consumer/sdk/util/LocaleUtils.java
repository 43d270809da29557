/*
 * Compares the device's current locale, as a language tag, with tags saved earlier in ConfigPrefs
 * to report whether the locale has changed since each was saved.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;

import com.freshchat.consumer.sdk.util2.ConfigPrefs;

import java.util.Locale;

public class LocaleUtils {

  public static String currentLocaleTag() {
    return LocaleUtils.toLanguageTag(LocaleUtils.getDefaultLocale());
  }

  public static boolean isLocaleChanged(Context context) {
    String lastLocale = ConfigPrefs.getInstance(context).getLastLocale();
    // A missing or blank stored tag counts as changed.
    if (StringUtils.isBlank(lastLocale)) {
      return true;
    }
    return !lastLocale.equals(LocaleUtils.currentLocaleTag());
  }

  public static boolean isFallbackLocaleChanged(Context context) {
    String lastLocale = ConfigPrefs.getInstance(context).getLastFallbackLocale();
    if (StringUtils.isBlank(lastLocale)) {
      return true;
    }
    return !lastLocale.equals(LocaleUtils.currentLocaleTag());
  }

  public static boolean isAnyLocaleChanged(Context context) {
    String lastLocale = ConfigPrefs.getInstance(context).getLastAnyLocale();
    String currentLocale = LocaleUtils.currentLocaleTag();
    // Unlike the two methods above, a blank current tag also counts as changed; a null locale
    // gives an empty tag.
    if (StringUtils.isBlank(lastLocale) || StringUtils.isBlank(currentLocale)) {
      return true;
    }
    return !lastLocale.equals(currentLocale);
  }

  public static String toLanguageTag(Locale locale) {
    if (locale == null) {
      return "";
    }

    // Locale.toLanguageTag is available on Android only from API 21, so older versions use the
    // Locales helper.
    if (AndroidVersion.isLollipopOrLater()) {
      return locale.toLanguageTag();
    } else {
      return Locales.toLanguageTag(locale);
    }
  }

  public static Locale getDefaultLocale() {
    return Locale.getDefault();
  }
}

// Stand-in for the Freshchat SDK's Locales (Freshchat Android SDK, not served): a BCP 47 tag for releases before
// Locale.toLanguageTag (API 21).
package com.freshchat.consumer.sdk.util;

import java.util.Locale;

public class Locales {
    public static String toLanguageTag(Locale locale) {
        StringBuilder tag = new StringBuilder(locale.getLanguage().length() == 0 ? "und" : locale.getLanguage());
        if (locale.getCountry().length() > 0) {
            tag.append('-').append(locale.getCountry());
        }
        if (locale.getVariant().length() > 0) {
            tag.append('-').append(locale.getVariant());
        }
        return tag.toString();
    }
}

// Stand-in for the Freshchat SDK's LocaleRequest (Freshchat Android SDK, not served); Locale2 is the locale it carries.
package com.freshchat.consumer.sdk.service.result;

public class LocaleRequest extends ServiceRequest {
    public static class Locale2 {
    }

    public Locale2 locale;

    public void setLocale(Locale2 locale) {
        this.locale = locale;
    }
}

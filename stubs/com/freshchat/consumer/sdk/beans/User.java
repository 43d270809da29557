// Stand-in for the Freshchat SDK's User bean (Freshchat Android SDK, not served): the user sent in a UserRequest.
package com.freshchat.consumer.sdk.beans;

public class User {
    private String locale;

    public User setLocale(String locale) {
        this.locale = locale;
        return this;
    }
}

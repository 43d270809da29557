// Stand-in for the Freshchat SDK's ErrorMessages (Freshchat Android SDK, not served): the SDK's error texts, with
// {{...}} placeholders the callers fill in.
package com.freshchat.consumer.sdk.util2;

public enum ErrorMessages {
    INVALID_FRESHCHAT_CONFIG("Freshchat config must not be null"),
    INVALID_FRESHCHAT_CONFIG_NON_FRESCHAT_DOMAIN("Freshchat domain {{domain}} is not a freshchat.com domain"),
    INVALID_FRESHCHAT_CONFIG_APP_ID("Freshchat config needs an app id"),
    INVALID_FRESHCHAT_CONFIG_APP_KEY("Freshchat config needs an app key"),
    THEME_ATTRIBUTE_MISSING("Freshchat theme attribute {{resource_name}} is missing from the theme");

    private final String message;

    ErrorMessages(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

// Stand-in for the Freshchat SDK's Feature enum (Freshchat Android SDK, not served): features the server can enable, by name.
package com.freshchat.consumer.sdk.beans;

public enum Feature {
    INBOX, AOT_USER_CREATE, MANUAL_CAMPAIGNS, CUSTOM_BRAND_BANNER, FAQ
}

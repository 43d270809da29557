// Stand-in for FreshchatCallbackStatus (Freshchat Android SDK, not served): the status type a CallbackResult carries.
package com.freshchat.consumer.sdk;

public enum FreshchatCallbackStatus {
}

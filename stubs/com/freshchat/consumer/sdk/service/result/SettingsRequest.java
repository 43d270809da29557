// Stand-in for the Freshchat SDK's SettingsRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class SettingsRequest extends ServiceRequest {
}

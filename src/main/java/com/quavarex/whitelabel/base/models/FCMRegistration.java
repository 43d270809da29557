/*
 * Request body for registering an FCM token with a device id, with the channel defaulting to
 * app_android.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

public class FCMRegistration {
    public String channel = "app_android";

    @SerializedName("registration_id")
    public String fcmRegistrationToken;

    @SerializedName(value = "device_id")
    public String deviceId;
}

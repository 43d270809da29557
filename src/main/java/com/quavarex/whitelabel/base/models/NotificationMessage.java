/*
 * Gson model of a notification with a title, body, creation time, channel, type, target and
 * optional banner image URL.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

public class NotificationMessage {
    /**
     * Named values for the type field; type itself stays a raw string, so other values still
     * parse.
     */
    public static final String TYPE_PROMO = "promo";
    public static final String TYPE_ALERT = "alert";
    public static final String TYPE_INFO = "info";
    public static final String TYPE_CASHBACK = "cashback";
    public static final String TYPE_REWARD = "reward";
    public static final String TYPE_COUPON = "coupon";

    public String title;
    public String body;

    public Long created;
    public String channel;
    public String type;

    public int id;
    public String target;

    @SerializedName(value = "banner_img")
    public String bannerImgUrl;

}

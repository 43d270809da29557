/*
 * Minimal liked item carrying an id and its item_title.
 */
package com.quavarex.whitelabel.base.models;

import app.util.AppLogger;
import com.google.gson.annotations.SerializedName;

public class LikedItem {

    public int id;
    @SerializedName("item_title")
    public String itemTitle;

    @Override
    public String toString() {
        // Builds text such as id : 7 , itemTitle : Soup by appending to AppLogger's builder.
        return AppLogger.buildMessage("id : ").append(id).append(" , itemTitle : ").append(itemTitle).toString();
    }
}

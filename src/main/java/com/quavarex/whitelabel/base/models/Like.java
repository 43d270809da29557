/*
 * One like entry: the liked item and its liked_on timestamp.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

public class Like {

    public LikedItem item;

    @SerializedName("liked_on")
    public long likedOn;

}

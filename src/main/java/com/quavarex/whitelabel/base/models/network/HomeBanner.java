/*
 * One home-screen banner entry from the server, with img_type mapped to imgType.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

public class HomeBanner {
    public String created;
    public String id;
    public String image;
    @SerializedName("img_type")
    public String imgType;
    public String markups;

    /**
     * Prints each field with a label, e.g. created : x ,id: 7 ,image: y ,imgType : z ,markups: w.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("created : ").append(this.created)
                .append(" ,id: ").append(this.id)
                .append(" ,image: ").append(this.image)
                .append(" ,imgType : ").append(this.imgType)
                .append(" ,markups: ").append(this.markups)
                .toString();
    }

}

/*
 * Serializable feedback record holding a rating, comments, author fields and a Type that marks it
 * as ordering feedback or the default kind.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserFeedback implements Serializable {

    @SerializedName("biz_id")
    public int bizId;
    public String username;
    public String name;
    public String comments;
    public int rating;
    public Type type;
    @SerializedName("type_id")
    public String typeId;
    @SerializedName("choice_text")
    public String choiceText;

    @Override
    public String toString() {
        // An unset type or typeId prints as null; a set type prints its enum constant name.
        return String.format("rating=%d, type=%s, type_id=%s, choice=%s",
                rating, type, typeId, choiceText);
    }

    /**
     * Describes the types of feedbacks.
     */
    public enum Type {
        ORDERING,
        DEFAULT,
    }
}

/*
 * Request body for a password change; Gson writes the fields under snake_case keys, and
 * Serializable allows Java serialization.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordBody implements Serializable {
    @SerializedName(value = "biz_id")
    public String bizId;
    public String phone;
    @SerializedName(value = "old_password")
    public String oldPassword;
    @SerializedName(value = "new_password1")
    public String newPassword1;
    /**
     * Serialized under the key new_password2.
     */
    @SerializedName(value = "new_password2")
    public String newPassword12;
}

/*
 * Status reply from the server with a result code and an error message read from snake_case keys;
 * Serializable for Java serialization.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for all generic responses from server
 *
 */

public class GenericResponse implements Serializable {
    public String status;
    @SerializedName("result_code")
    public String resultCode;
    @SerializedName("error_message")
    public String errorMessage;
    public String message;
}

/*
 * Failure reply holding a status string and a message.
 */
package com.quavarex.whitelabel.base.models.network;

public class ResponseFailure {
    public String status;
    public String message;
}

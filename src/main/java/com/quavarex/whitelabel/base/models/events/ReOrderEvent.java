/*
 * Carries a reorder response, an error flag and message, and the name of the calling activity.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.ReOrderResponse;

public class ReOrderEvent {
    public String message;
    public boolean isError;
    public String callerActivity;
    public ReOrderResponse response;
}

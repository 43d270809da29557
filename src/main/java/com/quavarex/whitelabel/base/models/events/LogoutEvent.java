/*
 * Records whether a logout completed and the phone number of the user involved.
 */
package com.quavarex.whitelabel.base.models.events;

public class LogoutEvent {
    public boolean done = false;
    public String userPhone;

    public LogoutEvent(boolean done, String userPhone) {
        this.done = done;
        this.userPhone = userPhone;
    }
}

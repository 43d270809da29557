/*
 * Carries one flag, set at construction, that tells whether the user is unauthorized.
 */
package com.quavarex.whitelabel.base.models.events;

@SuppressWarnings("unused")
public class UserUnauthorizedEvent {
    public boolean userUnauthorized;

    public UserUnauthorizedEvent(boolean userUnauthorized) {
        this.userUnauthorized = userUnauthorized;
    }
}

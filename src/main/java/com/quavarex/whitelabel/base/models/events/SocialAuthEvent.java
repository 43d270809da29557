/*
 * Wraps a single action string that is supplied at construction.
 */
package com.quavarex.whitelabel.base.models.events;

public class SocialAuthEvent {
    public String _action;

    public SocialAuthEvent(String action) {
        _action = action;
    }
}

/*
 * Records whether a login finished, whether it was automatic, and the name of the class it came
 * from.
 */
package com.quavarex.whitelabel.base.models.events;

public class LoginEvent {
    public boolean loginDone = false;
    /**
     * Defaults to true; the constructor leaves it unchanged, so only direct assignment clears it.
     */
    public boolean autoLogin = true;
    public String className;

    public LoginEvent(boolean loginDone) {
        this.loginDone = loginDone;
    }

    @Override
    public String toString() {
        return String.format("Login Event:: done=%s, auto-login=%s, from=%s", loginDone, autoLogin, className);
    }
}

/*
 * Holds the one Otto bus used across the app. ThreadEnforcer.ANY lets any thread post to it or
 * register with it.
 */
package app.util;

public final class EventBusHolder {
    public final static com.squareup.otto.Bus bus = new com.squareup.otto.Bus(com.squareup.otto.ThreadEnforcer.ANY);
}

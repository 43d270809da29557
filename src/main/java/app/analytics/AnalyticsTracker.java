/*
 * Contract for back ends that take an event name and its properties.
 */
package app.analytics;

import java.util.Map;

public interface AnalyticsTracker {

    public void track(String eventType, Map<String, Object> properties);
}

package app.analytics;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import app.util.AppUtils;

import java.util.Map;

/**
 * Sends every event to Facebook app events (activated in BaseApplication), with each property as
 * text; "FLUSH" sends the queued events at once.
 */
public class SecondaryTracker implements AnalyticsTracker {

    public static final String TAG = AppUtils.createLogTag(SecondaryTracker.class);
    public AppEventsLogger logger;

    public SecondaryTracker(Context context) {
        logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public void track(String eventType, Map<String, Object> properties) {
        // FLUSH logs no event of its own and ignores properties.
        if ("FLUSH".equals(eventType)) {
            logger.flush();
            return;
        }
        Bundle params = new Bundle();
        for (Map.Entry<String, Object> entry : properties.entrySet()) {
            // Null values become the text "null". For other events, properties must not be null.
            params.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logger.logEvent(eventType, params);
    }
}

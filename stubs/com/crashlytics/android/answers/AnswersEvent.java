// Stand-in for Answers' event base class (com.crashlytics.sdk.android:answers, not served): keeps attributes.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent> {
    public final Map<String, Object> attributes = new LinkedHashMap<>();

    /**
     * Takes any key and value, null included, without the checks Answers applies.
     */
    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }
}

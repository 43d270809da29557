// Stand-in for the Freshchat SDK's CollectionUtils (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.util;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils {
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmptyMap(Map<?, ?> map) {
        return map != null && !map.isEmpty();
    }
}

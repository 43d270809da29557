// Stand-in for Google Analytics' ecommerce Product (play-services-analytics-impl, not served): keeps its fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    /**
     * Public here; the real Product keeps its fields internal.
     */
    public final Map<String, String> params = new HashMap<>();

    private Product put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Product setId(String value) {
        return put("id", value);
    }

    public Product setName(String value) {
        return put("nm", value);
    }

    public Product setCategory(String value) {
        return put("ca", value);
    }

    public Product setPrice(double value) {
        return put("pr", Double.toString(value));
    }

    public Product setQuantity(int value) {
        return put("qt", Integer.toString(value));
    }
}

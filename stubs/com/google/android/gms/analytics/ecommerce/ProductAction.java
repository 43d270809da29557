// Stand-in for Google Analytics' ecommerce ProductAction (play-services-analytics-impl, not served): keeps its fields.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields sit in a public map that HitBuilder.build() copies; the real class keeps them internal.
 */
public class ProductAction {
    public final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    private ProductAction put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public ProductAction setCheckoutStep(int step) {
        return put("&cos", Integer.toString(step));
    }

    public ProductAction setCheckoutOptions(String value) {
        return put("&col", value);
    }

    public ProductAction setProductActionList(String value) {
        return put("&pal", value);
    }

    public ProductAction setTransactionId(String value) {
        return put("&ti", value);
    }

    public ProductAction setTransactionAffiliation(String value) {
        return put("&ta", value);
    }

    public ProductAction setTransactionRevenue(double value) {
        return put("&tr", Double.toString(value));
    }

    public ProductAction setTransactionTax(double value) {
        return put("&tt", Double.toString(value));
    }

    public ProductAction setTransactionShipping(double value) {
        return put("&ts", Double.toString(value));
    }

    public ProductAction setTransactionCouponCode(String value) {
        return put("&tcc", value);
    }
}

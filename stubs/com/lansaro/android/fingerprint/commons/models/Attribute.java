// Stand-in for the fingerprint SDK's Attribute (the Simpl fingerprint SDK, renamed com.lansaro; not served): a key/value attached to an error report.
package com.lansaro.android.fingerprint.commons.models;

public class Attribute {
    public final String key;
    public final String value;

    public Attribute(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
